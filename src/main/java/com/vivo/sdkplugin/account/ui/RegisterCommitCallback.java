/*
 * Receives the outcome of the registration POST sent by the register page and reports it to the
 * user as a short toast on that page's activity.
 */
package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The registration request's answer: the server's message, or the error, as a toast. */
final class RegisterCommitCallback implements RequestListener {
    final Activity activity;

    RegisterCommitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponseEntity responseEntity) {
        // The data is cast to String because the register page pairs this callback with
        // MessageResponseParser, which stores the "msg" text as the data.
        Toast.makeText(this.activity, (String) responseEntity.getData(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onError(ServerError serverError) {
        Toast.makeText(this.activity, serverError.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
