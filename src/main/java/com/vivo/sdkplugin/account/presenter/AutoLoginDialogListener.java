package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.ui.DialogListener;

/** The loading dialog's button goes on with the login; its back key is taken. */
final class AutoLoginDialogListener implements DialogListener {
    final AutoLoginPresenter presenter;

    AutoLoginDialogListener(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onButtonClick() {
        // The button goes on with the login through onLoginSuccess.
        this.presenter.onLoginSuccess();
    }

    @Override
    public final boolean onBackKey() {
        // The back key only marks the login started; that call's result is returned as the key's
        // outcome.
        return AutoLoginPresenter.markLoginStarted(this.presenter);
    }
}
