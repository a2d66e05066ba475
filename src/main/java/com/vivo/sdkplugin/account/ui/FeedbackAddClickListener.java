/*
 * Click listener that opens a picker for any image type. The chosen picture comes back to the
 * activity's onActivityResult under PICK_PICTURE.
 */
package com.vivo.sdkplugin.account.ui;

import android.content.Intent;
import android.view.View;

/** The feedback form's add button: asks the gallery for a picture. */
final class FeedbackAddClickListener implements View.OnClickListener {
    final UserFeedBackActivity activity;

    FeedbackAddClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, UserFeedBackActivity.PICK_PICTURE);
    }
}
