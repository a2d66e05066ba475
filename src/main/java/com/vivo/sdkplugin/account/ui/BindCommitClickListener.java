package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The bind page's bind button: sends the account and the code. */
final class BindCommitClickListener implements View.OnClickListener {
    final BindPhonePage activity;

    BindCommitClickListener(BindPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // There is no check here: the button is enabled only while both flags are true.
        BindPhonePage.bind(activity);
    }
}
