/*
 * Shows the detail of one activity whose id comes from the dialog parameters. The constructor
 * reads the id, bindView closes the dialog when the id is empty, and loadDetail posts a detail
 * request built from account and device fields. DetailDataParser turns the reply into
 * AcitvitiesDetailDataBean and hands it to the RequestListener callbacks. Both callbacks end in
 * showDetail, where null means there is no detail.
 */
package com.vivo.sdkplugin.activities.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.activities.bean.AcitvitiesDetailDataBean;
import com.vivo.unionsdk.AppTypeUtils;
import com.vivo.unionsdk.DeviceUtils;
import com.vivo.unionsdk.NetUtils;
import com.vivo.unionsdk.VersionUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;
import com.vivo.unionsdk.ui.BaseDetailDialog;

import java.util.HashMap;
import java.util.Map;

public final class ActivitiesDetailDialog extends BaseDetailDialog implements RequestListener {

    private String activityId;

    public ActivitiesDetailDialog(final Activity activity, final Map map) {
        super(activity, map);
        // Reads the parameter key "id" and casts its value to String; the request later sends this
        // value under the key "activityId".
        activityId = (String) params.get("id");
    }

    @Override
    public void onRequestFailed(ServerError error) {
        // A failed request is shown the same way as a reply without data: showDetail(null).
        showDetail(null);
    }

    @Override
    public void onRequestSuccess(ResponseEntity response) {
        AcitvitiesDetailDataBean acitvitiesDetailDataBean =
                (AcitvitiesDetailDataBean) response.getData();
        if (null != acitvitiesDetailDataBean) {
            showDetail(acitvitiesDetailDataBean.getDetail());
        } else {
            showDetail(null);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        // A null or empty id finishes the dialog, since the detail request has nothing to ask for.
        if (TextUtils.isEmpty(activityId)) {
            finish();
            return;
        }
    }

    @Override
    protected void loadDetail() {
        super.loadDetail();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", "1.0.0");
        params.put("appid", AppTypeUtils.getAppId(activity, pkgName));
        AccountInfo accountinfo = AccountManager.getInstance().getAccountByClient(pkgName);

        // Without an account for this package, the openid and r fields are left out and the
        // request is still sent.
        if (null != accountinfo) {
            params.put("openid", accountinfo.getOpenId());
            params.put("r", NetUtils.encode(accountinfo.getRandomCode()));
        }
        params.put("activityId", activityId);
        params.put("sdkversion", VersionUtils.getSdkVersion(activity));
        params.put("origin", VersionUtils.isOrigin(activity) == true ? "1" : "0");
        params.put("model", Build.MODEL);
        // Only imei, u, elapsedtime and r go through NetUtils.encode; the other values are sent as
        // they are.
        params.put("imei", NetUtils.encode(DeviceUtils.getImei(activity)));
        params.put("u", NetUtils.encode(DeviceUtils.getUid()));
        params.put("elapsedtime",
                NetUtils.encode(String.valueOf(SystemClock.elapsedRealtime())));
        // This dialog is passed as the listener and to the parser, so the result arrives in
        // onRequestSuccess or onRequestFailed above.
        RequestDispatcher.addEntityRequest(activity,
                Request.Method.POST, NetUtils.ACTIVITIES_DETAIL_URL, params, this, new DetailDataParser(this, activity));
    }

}
