package com.vivo.sdkplugin.account.utils;

import android.os.CountDownTimer;

/** Ticks the shared countdown once a second, in whole seconds left. */
final class SharedCountdownTimer extends CountDownTimer {

    SharedCountdownTimer(long millisInFuture) {
        // A 1000 ms interval gives one tick per second over the given span.
        super(millisInFuture, 1000);
    }

    /**
     * For example, 60000 ms left gives (60000 + 500) / 1000 = 60, and 59400 ms left gives 59.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        // Rounded to the nearest second, so the first tick shows the full minute.
        SmsVerifyManager.notifyListeners((int) ((millisUntilFinished + 500) / 1000));
    }

    @Override
    public final void onFinish() {
        // Sending 0 also clears the shared timer, so isCounting is false before any listener hears
        // it.
        SmsVerifyManager.notifyListeners(0);
    }
}
