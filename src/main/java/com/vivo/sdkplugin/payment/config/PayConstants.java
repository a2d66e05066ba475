package com.vivo.sdkplugin.payment.config;

/** The payment's settings: the app id the SDK is known by to WeChat. */
public final class PayConstants {
    /**
     * A compile-time constant, so classes compiled against it keep the old value until they are
     * rebuilt.
     */
    public static final String WX_APP_ID = "wx00000000standin";
}
