package com.vivo.sdkplugin.account;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;

import java.util.HashMap;

/**
 * Sends an account's login request: a typed account (no open id yet) with its name and password,
 * a visitor with its vivo token and sk, any other stored account with its auth token. The answer
 * fills the account and reaches the LoginCallback2; the listener, if any, is told first.
 */
public final class LoginHelper {

    public static void login(Activity activity, String packageName, AccountInfo account,
            LoginCallback2 callback, boolean auto) {
        // login and startLogin are the same: neither passes a LoginActionListener.
        loginWithListener(activity, packageName, account, null, callback, auto);
    }

    public static void startLogin(Activity activity, String packageName, AccountInfo account,
            LoginCallback2 callback, boolean auto) {
        loginWithListener(activity, packageName, account, null, callback, auto);
    }

    public static void loginWithListener(Activity activity, String packageName, AccountInfo account,
            LoginActionListener listener, LoginCallback2 callback, boolean auto) {
        HashMap params = new HashMap();
        // The open id test comes first: an account without one sends name and password even when
        // it is a visitor.
        if (TextUtils.isEmpty(account.getOpenId())) {
            params.put("name", account.getName());
            params.put("pwd", account.getPassword());
        } else if (account.isVisitor()) {
            params.put("openid", account.getOpenId());
            params.put("visitor", "1");
            params.put("vivotoken", account.getVivoToken());
            params.put("sk", account.getSk());
        } else {
            params.put("openid", account.getOpenId());
            params.put("authtoken", account.getAuthToken());
        }
        // Sent on every path: "1" for an automatic login, "0" for one the user asked for.
        params.put("autologin", auto ? "1" : "0");
        UrlUtils.addCommonParams(activity, packageName, params);
        // The response listener writes the answer into this same account object.
        RequestDispatcher.addEntityRequest(activity, Request.Method.POST, RequestUrls.LOGIN_URL, params,
                new LoginResponseListener(activity, account, listener, callback), new LoginResponseParser(activity));
    }
}
