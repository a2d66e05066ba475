package com.vivo.unionsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    /**
     * Reads the calling app's own package, not the SDK's. The result is null if that package
     * cannot be found.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainApp(Context context) {
        // A service running in a separately named process of the same app gets false.
        // Application.getProcessName exists from API 28 on.
        return context.getPackageName().equals(Application.getProcessName());
    }
}
