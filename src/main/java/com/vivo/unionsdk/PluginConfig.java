package com.vivo.unionsdk;

import android.content.Context;

/** Tracking settings of the SDK running as a plugin in a client app, in their own preferences. */
public final class PluginConfig {
    /**
     * A MainAppConfig over a separate file, so plugin and main-app settings never share keys.
     */
    private static MainAppConfig instance;

    public static synchronized MainAppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MainAppConfig(context.getApplicationContext(), "vivo_plugin_config");
        }
        return instance;
    }
}
