package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracking settings of the SDK running as a plugin in a client app, kept in its preferences; the shipped defaults turn tracking
 * on, upload every five minutes on Wi-Fi only and keep events for 30 days.
 */
public final class PluginConfig {
    private static PluginConfig instance;
    private final SharedPreferences prefs;

    private PluginConfig(Context context) {
        prefs = context.getSharedPreferences("vivo_plugin_config", Context.MODE_PRIVATE);
    }

    public static synchronized PluginConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PluginConfig(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isTrackEnable() {
        return prefs.getBoolean("track_enable", true);
    }

    public long getUploadCycleTime() {
        return prefs.getLong("upload_cycle_time", 5 * 60 * 1000L);
    }

    public boolean isMobileUploadEnable() {
        return prefs.getBoolean("mobile_upload_enable", false);
    }

    public long getTrackOverdueTime() {
        return prefs.getLong("track_overdue_time", 30 * 24 * 3600 * 1000L);
    }
}
