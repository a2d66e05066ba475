package com.vivo.sdkplugin.account.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: start gives onTick the time left at once and then every second,
 * and onFinish when none is left; cancel stops it.
 */
public abstract class CountDownTimerBase {
    private static final long INTERVAL = 1000L;
    private final long millisInFuture;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownTick tick = new CountDownTick(this);
    private long stopTime;

    public CountDownTimerBase(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public final CountDownTimerBase start() {
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        // Removing first means a restart never leaves two ticks queued.
        handler.removeCallbacks(tick);
        // post, not postDelayed: the first onTick comes at once with the full time.
        handler.post(tick);
        return this;
    }

    public final void cancel() {
        // Removing the queued tick stops both onTick and onFinish.
        handler.removeCallbacks(tick);
    }

    final void onTime() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
        long left = stopTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            // Nothing is reposted, so the countdown ends here.
            onFinish();
        } else {
            onTick(left);
            // The last wait is shorter than a second: with 300 ms left it waits 300 ms, then
            // finishes.
            handler.postDelayed(tick, Math.min(left, INTERVAL));
        }
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
