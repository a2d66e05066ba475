/*
 * Listener for the send-code request. Either way it first dismisses the step's loading state. On
 * success it registers the presenter with SmsVerifyManager and then starts the shared countdown;
 * on error it may show a toast.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.utils.SmsVerifyManager;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The code was sent: the shared countdown starts, and the step listens to it. */
final class SendCodeSuccessCallback implements RequestListener {
    final FindVerifyCodePresenter presenter;

    SendCodeSuccessCallback(FindVerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindVerifyCodePresenter.dismissLoading(this.presenter);
        // Adding the listener before the countdown starts means the presenter is already
        // registered when the countdown begins.
        SmsVerifyManager.addListener(this.presenter);
        SmsVerifyManager.startCountdown();
    }

    @Override
    public final void onError(ServerError error) {
        FindVerifyCodePresenter.dismissLoading(this.presenter);
        // An error with no message just ends the loading silently, so no toast with empty text is
        // shown.
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
