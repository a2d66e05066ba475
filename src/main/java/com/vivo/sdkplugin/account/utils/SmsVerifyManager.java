package com.vivo.sdkplugin.account.utils;

import java.util.ArrayList;

/**
 * The one countdown after a code is sent, shared by every screen that sends codes: while it runs
 * no new code is asked for, and its listeners are told the seconds left, then 0 at the end.
 */
public final class SmsVerifyManager {
    static final long COUNTDOWN_MILLIS = 60000;
    /**
     * Holds CountdownListener entries until they are removed, so a screen must remove itself; a
     * duplicate add is skipped.
     */
    private static final ArrayList listeners = new ArrayList();
    private static SharedCountdownTimer timer;

    public static boolean isCounting() {
        // A null timer means no countdown; notifyListeners(0) sets it back to null.
        return timer != null;
    }

    public static void addListener(CountdownListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CountdownListener listener) {
        listeners.remove(listener);
    }

    /** Starts the countdown on the main thread's looper; call it from the main thread. */
    public static void startCountdown() {
        // A call while counting is ignored, and the running countdown is not restarted.
        if (timer == null) {
            timer = new SharedCountdownTimer(COUNTDOWN_MILLIS);
            timer.start();
        }
    }

    static void notifyListeners(int second) {
        // The timer is cleared before listeners are told, so one told 0 can start a new countdown
        // at once.
        if (second <= 0) {
            timer = null;
        }
        // Iterates over a copy, so a listener may add or remove itself while it is being told.
        for (Object listener : new ArrayList(listeners)) {
            ((CountdownListener) listener).onCountdown(second);
        }
    }
}
