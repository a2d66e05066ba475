package com.vivo.unionsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app holds the permissions the SDK's screens use. */
public final class PermissionUtils {

    /** True when the app may read the SMS inbox, where a sent code arrives. */
    public static boolean hasSmsPermission(Context context) {
        // During an IPC call this checks the caller; otherwise it checks this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }
}
