/*
 * Second step of a login through token exchange. The tokens in the reply replace those on the
 * account, and the usual login then runs with the presenter's login callback.
 */
package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.LoginHelper;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** Gives the exchanged tokens to the account and logs it in with them; a failure is the login's. */
final class ExchangeResponseListener implements RequestListener {
    final AutoLoginPresenter presenter;
    final AccountInfo account;
    final boolean auto;

    ExchangeResponseListener(AutoLoginPresenter presenter, AccountInfo account, boolean auto) {
        this.presenter = presenter;
        this.account = account;
        this.auto = auto;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        // The parsed AccountInfo only carries the two new tokens, and the other fields of the
        // stored account stay as they are.
        AccountInfo tokens = (AccountInfo) response.getData();
        this.account.setAuthToken(tokens.getAuthToken());
        this.account.setOpenAuthToken(tokens.getOpenAuthToken());
        LoginHelper.login(this.presenter.activity, this.presenter.packageName, this.account,
                this.presenter.loginCallback, this.auto);
    }

    @Override
    public final void onError(ServerError error) {
        // A failed exchange is reported as a login result with no account, so the callback treats
        // it as a failed login.
        this.presenter.loginCallback.onLoginResult(error.getErrorMessage(), null);
    }
}
