/*
 * Drives the page's resend countdown. Each tick stores the whole seconds left in countdownSeconds,
 * the finish sets countdownFinished, and both then call refreshCodeButton. Page updates are
 * skipped once the host is missing or finishing, while remainingMillis is still kept for
 * getRemainingMillis.
 */
package com.vivo.sdkplugin.account.ui;

import com.vivo.sdkplugin.account.util.CountDownTimerBase;
import com.vivo.unionsdk.Logger;

final class SmsCountDownTimer extends CountDownTimerBase {
    final BindPhonePage activity;
    private long remainingMillis = 0;

    public SmsCountDownTimer(BindPhonePage activity, long millisInFuture) {
        super(millisInFuture);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        Logger.debug("BindPhoneActivity", "onFinish(), " + this.activity.hostActivity);
        // Reset to zero so that getRemainingMillis reports no time left after the countdown ends.
        this.remainingMillis = 0;
        if (this.activity.hostActivity != null && !this.activity.hostActivity.isFinishing()) {
            activity.countdownFinished = true;
            BindPhonePage.refreshCodeButton(this.activity);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Logger.debug("BindPhoneActivity", "onTick(), " + this.activity.hostActivity + " ,remaining time = " + (millisUntilFinished / 1000));
        this.remainingMillis = millisUntilFinished;
        if (this.activity.hostActivity != null && !this.activity.hostActivity.isFinishing()) {
            activity.countdownFinished = false;
            // Integer division drops the fraction, so 59,999 ms shows as 59 seconds.
            activity.countdownSeconds = (int) (millisUntilFinished / 1000);
            BindPhonePage.refreshCodeButton(this.activity);
        }
    }

    public final long getRemainingMillis() {
        return this.remainingMillis;
    }
}
