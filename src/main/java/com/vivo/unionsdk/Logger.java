/*
 * Wraps android.util.Log behind one tag-and-message API: log maps to verbose, and info, warn and
 * error pass straight through, while only the debug pair is gated by a shared flag.
 */
package com.vivo.unionsdk;

import android.util.Log;

/**
 * The SDK's log. Debug lines are written only while debugEnabled is set; the other levels always.
 */
public final class Logger {
    /**
     * Public and mutable from anywhere; each debug call reads it afresh, so a change takes effect
     * on the next call.
     */
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static String getStackTrace(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
