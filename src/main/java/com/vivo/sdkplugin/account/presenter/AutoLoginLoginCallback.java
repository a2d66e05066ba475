package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.LoginCallback2;

/**
 * A login's outcome for AutoLoginPresenter: a failure closes the dialog and goes to the screen's
 * callback; a visitor asks about its upgrade first; any other account is logged in.
 */
final class AutoLoginLoginCallback implements LoginCallback2 {
    final AutoLoginPresenter presenter;

    AutoLoginLoginCallback(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onLoginResult(String message, AccountInfo account) {
        // A message counts as failure even when an account came with it; a null account fails even
        // without a message.
        if (!TextUtils.isEmpty(message) || account == null) {
            this.presenter.dismissDialog();
            this.presenter.callback.onLoginFailed(message);
            return;
        }
        // Kept before the branch, so both the visitor path and the other path have it.
        this.presenter.loggedAccount = account;
        if (account.isVisitor()) {
            AutoLoginPresenter.requestUpgrade(this.presenter, account);
        } else {
            this.presenter.onLoginSuccess();
        }
    }
}
