package com.vivo.sdkplugin.account.utils;

/** Told every second of the shared countdown after a code is sent; 0 when it has ended. */
public interface CountdownListener {
    /**
     * The countdown starts at 60 and falls by one each tick; 0 is the end, after which a new code
     * may be asked for.
     */
    void onCountdown(int second);
}
