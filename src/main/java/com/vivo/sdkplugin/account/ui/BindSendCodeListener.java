package com.vivo.sdkplugin.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/**
 * The bind page's send-code answer: sent, the countdown runs on; refused, its message shows and
 * the button comes back.
 */
final class BindSendCodeListener implements RequestListener {
    final BindPhonePage activity;

    BindSendCodeListener(BindPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
    }

    @Override
    public final void onError(ServerError error) {
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.activity.hostActivity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
        // Stopping after the toast brings the get-code button back, enabled if the account is
        // still valid.
        BindPhonePage.stopCountdown(this.activity);
    }
}
