/*
 * Click handler for the get-code button, which hands off to the presenter's sendCode.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {
    final FindVerifyCodePresenter presenter;

    GetCodeClickListener(FindVerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.sendCode();
    }
}
