/*
 * Reads device identifiers for requests: the telephony device id, the build serial and this
 * process's uid as text, each fetched fresh on every call.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

public final class DeviceUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getDeviceId();
        } catch (SecurityException e) {
            // Without phone-state permission the lookup throws SecurityException, so the caller
            // gets null instead of a crash.
            return null;
        }
    }

    /** The device's hardware serial, sent as the "e" parameter. */
    public static String getEParam() {
        return Build.SERIAL;
    }

    public static String getUid() {
        return String.valueOf(Process.myUid());
    }
}
