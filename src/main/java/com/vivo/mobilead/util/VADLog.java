package com.vivo.mobilead.util;

import com.vivo.unionsdk.Logger;

/**
 * The ad helpers' log, written through the SDK's Logger.
 */
public final class VADLog {

    /**
     * Tag and message go to Logger unchanged: d, i and e map to debug, info and error.
     */
    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
