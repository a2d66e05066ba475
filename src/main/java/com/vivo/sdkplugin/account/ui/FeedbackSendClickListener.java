/*
 * Click listener that forwards each tap on the send button to the activity's sendFeedback.
 */
package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The feedback form's send button. */
final class FeedbackSendClickListener implements View.OnClickListener {
    final UserFeedBackActivity activity;

    FeedbackSendClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendFeedback();
    }
}
