package com.vivo.unionsdk;

import android.content.Context;

/**
 * The SDK's version and where it runs: as its own app ("origin", package com.vivo.sdkplugin) or
 * bundled in a client app.
 */
public final class VersionUtils {
    static final String SDK_VERSION = "1.0.0";

    /** Its own app's version when the SDK runs as that app, else the version bundled with the client. */
    public static String getSdkVersion(Context context) {
        // When the SDK runs as its own app, the result is null if its package info cannot be read.
        return isOrigin(context) ? AppUtils.getVersion(context) : SDK_VERSION;
    }

    public static boolean isOrigin(Context context) {
        // Checks the given context's package, so a client app's context gives false.
        return "com.vivo.sdkplugin".equals(context.getPackageName());
    }
}
