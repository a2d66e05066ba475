/*
 * onLogin builds the request params from the account's open id, the client package's app id and
 * the common params. It then posts them to the campaigns URL, with ActivitiesCallback as the
 * listener and ActivitiesParser as the parser. Logging out does nothing.
 */
package com.vivo.sdkplugin.activities;

import android.content.Context;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountListener;
import com.vivo.unionsdk.AppTypeUtils;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;

import java.util.HashMap;

/**
 * Registered on AccountManager by the SDK's init: after each login it asks the server for the
 * account's campaigns, which ActivitiesCallback shows or keeps.
 */
public final class ActivitiesLoginListener implements AccountListener {
    final Context context;

    public ActivitiesLoginListener(Context context) {
        // Only the application context is kept, so no activity passed in is held by this listener
        // or by the callbacks it creates.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void onLogin(String clientPkgName, AccountInfo loginUserInfo) {
        HashMap params = new HashMap();
        params.put("openid", loginUserInfo.getOpenId());
        params.put("appid", AppTypeUtils.getAppId(this.context, clientPkgName));
        UrlUtils.addCommonParams(this.context, clientPkgName, params);
        // Each login sends a new request and builds a fresh callback bound to that login's
        // package.
        RequestDispatcher.addEntityRequest(this.context, Request.Method.POST, RequestUrls.ACTIVITIES_URL, params,
                new ActivitiesCallback(this.context, clientPkgName), new ActivitiesParser(this.context));
    }

    @Override
    public final void onLogout(String clientPkgName) {
    }
}
