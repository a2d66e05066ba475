package com.vivo.unionsdk.open;

import android.app.Activity;

import com.vivo.sdkplugin.payment.PayManager;

public class VivoUnionSDK {

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance(activity).pay(payInfo, callback);
    }
}
