/*
 * Wraps one private SharedPreferences file that holds long values. init must run before
 * getInstance, which returns null until then. Each init call replaces the instance.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad helpers' settings, kept in the app's preferences. init gives it the Context.
 */
public final class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.preferences = context.getSharedPreferences("vivo_ad_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SettingsManager(context.getApplicationContext());
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, but a getLong right after already sees the new
        // value.
        this.preferences.edit().putLong(key, value).apply();
    }
}
