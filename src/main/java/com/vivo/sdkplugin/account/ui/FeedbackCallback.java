/*
 * Listener for the feedback upload. Success toasts the parsed data and finishes the activity; an
 * error toasts the server message and leaves the form open for another try.
 */
package com.vivo.sdkplugin.account.ui;

import android.widget.Toast;

import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The feedback upload's answer: the server's message closes the form; an error keeps it open. */
final class FeedbackCallback implements RequestListener {
    final UserFeedBackActivity activity;

    FeedbackCallback(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ResponseEntity responseEntity) {
        // The data is cast to String, so the parser must set a String. finish runs only after the
        // toast is queued.
        Toast.makeText(this.activity, (String) responseEntity.getData(), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public final void onError(ServerError serverError) {
        Toast.makeText(this.activity, serverError.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
