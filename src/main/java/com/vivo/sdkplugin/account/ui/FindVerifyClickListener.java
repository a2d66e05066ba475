package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** Checks the SMS code typed on the recovery page. */
final class FindVerifyClickListener implements View.OnClickListener {
    final FindPasswordPage page;

    FindVerifyClickListener(FindPasswordPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.page.verifyCodePresenter.validate();
    }
}
