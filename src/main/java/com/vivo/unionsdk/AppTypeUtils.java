package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the SDK knows of a client package from its manifest: the app id it is registered under
 * (meta-data "appId") and its type, 1 for a game and 0 for another app (-1 when not installed).
 */
public final class AppTypeUtils {

    /**
     * Null when the package is not installed or declares no meta-data. A numeric appId value comes
     * back as its decimal text.
     */
    public static String getAppId(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? null : String.valueOf(info.metaData.get("appId"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Only ApplicationInfo.category marks a game. A package that declares no category counts as 0.
     */
    public static int getAppType(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.category == ApplicationInfo.CATEGORY_GAME ? 1 : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
