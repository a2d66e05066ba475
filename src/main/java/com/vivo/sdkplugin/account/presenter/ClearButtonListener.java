package com.vivo.sdkplugin.account.presenter;

import android.view.View;

/** The form's two clear buttons share this listener; each empties its own field. */
final class ClearButtonListener implements View.OnClickListener {
    final AccountFormPresenter owner;

    ClearButtonListener(AccountFormPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any view other than accountClear empties the password, so only the two clear buttons may
        // use this listener.
        if (view == this.owner.accountClear) {
            this.owner.accountInput.setText("");
        } else {
            this.owner.passwordInput.setText("");
        }
    }
}
