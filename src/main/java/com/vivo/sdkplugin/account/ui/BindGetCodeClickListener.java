package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The bind page's get-code button: asks for the code. */
final class BindGetCodeClickListener implements View.OnClickListener {
    final BindPhonePage activity;

    BindGetCodeClickListener(BindPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The button is enabled only after the countdown and with a valid account.
        BindPhonePage.sendCode(activity);
    }
}
