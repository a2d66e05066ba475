/*
 * Stand-in for WeChat's SDK (a payment service, not bundled): makes the app's handle on WeChat.
 * Its handleIntent reads a pay answer from the intent's extras "_wxapi_baseresp_errcode" and
 * "_wxapi_payresp_prepayid", as WeChat would put them when it returns to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
