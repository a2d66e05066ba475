package com.vivo.sdkplugin.account.presenter;

import android.view.View;

/** The email entry under the phone step: tells the page to switch to the email step. */
final class EmailBindClickListener implements View.OnClickListener {
    final RegisterCommitPresenter presenter;

    EmailBindClickListener(RegisterCommitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be set before any click; it is never checked for null here.
        this.presenter.listener.onEmailClick();
    }
}
