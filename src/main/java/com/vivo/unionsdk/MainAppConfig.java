package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracking settings of the main app, kept in its preferences (PluginConfig keeps the plugin's in
 * another file); the shipped defaults turn tracking on, upload every five minutes on Wi-Fi only
 * and keep events for 30 days.
 */
public final class MainAppConfig {
    private static MainAppConfig instance;
    private final SharedPreferences prefs;

    /**
     * Package-private so that PluginConfig can build one over its own file.
     */
    MainAppConfig(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static synchronized MainAppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MainAppConfig(context.getApplicationContext(), "vivo_main_app_config");
        }
        return instance;
    }

    public boolean isTrackEnable() {
        return prefs.getBoolean("track_enable", true);
    }

    public long getUploadCycleTime() {
        // 5 * 60 * 1000 = 300000 ms.
        return prefs.getLong("upload_cycle_time", 5 * 60 * 1000L);
    }

    public boolean isMobileUploadEnable() {
        // False means uploads wait for Wi-Fi.
        return prefs.getBoolean("mobile_upload_enable", false);
    }

    public long getTrackOverdueTime() {
        // 30 * 24 * 3600 * 1000 = 2592000000, which is above the int maximum. The trailing L makes
        // the final multiply long.
        return prefs.getLong("track_overdue_time", 30 * 24 * 3600 * 1000L);
    }
}
