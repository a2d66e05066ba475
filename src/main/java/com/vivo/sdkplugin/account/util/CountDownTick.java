package com.vivo.sdkplugin.account.util;

/** One step of a countdown: posted on the timer's handler, it lets the timer tick or finish. */
final class CountDownTick implements Runnable {
    final CountDownTimerBase timer;

    CountDownTick(CountDownTimerBase timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Each run gives one tick or the finish; the timer reposts it after a tick.
        this.timer.onTime();
    }
}
