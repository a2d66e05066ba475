package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK version each account last logged in with, by open id (0 when none is recorded). Logins
 * from version 620 on leave an sk and auth token that a later auto login uses directly.
 */
public final class SdkVersion {
    /**
     * getVersionCode values below this one mean the account has no stored sk and auth token.
     */
    public static final int VERSION_CODE = 620;
    private static SdkVersion instance;
    private final SharedPreferences prefs;

    private SdkVersion(Context context) {
        this.prefs = context.getSharedPreferences("vivo_sdk_version", Context.MODE_PRIVATE);
    }

    public static synchronized SdkVersion getInstance(Context context) {
        if (instance == null) {
            instance = new SdkVersion(context.getApplicationContext());
        }
        return instance;
    }

    public final int getVersionCode(String openId) {
        // The open id itself is the key, so each account has one entry in this file.
        return this.prefs.getInt(openId, 0);
    }

    public final void saveVersionCode(String openId) {
        // Always stores the constant above, whatever version the app runs.
        this.prefs.edit().putInt(openId, VERSION_CODE).apply();
    }
}
