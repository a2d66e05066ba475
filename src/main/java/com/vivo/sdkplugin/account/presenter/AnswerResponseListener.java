/*
 * Handles the reply to the answer check, and closes the presenter's loading dialog first on
 * success and on error.
 */
package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;
import com.vivo.unionsdk.ui.CommonDialog;

/** A right answer closes the questions and leads on with the server's code; a wrong one shows why. */
final class AnswerResponseListener implements RequestListener {
    final FindAccountPresenter presenter;
    final CommonDialog dialog;
    final AccountInfo account;

    AnswerResponseListener(FindAccountPresenter presenter, CommonDialog dialog, AccountInfo account) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // A back press on the loading dialog sets cancelled. A late reply then leaves the
        // questions dialog open and leads nowhere.
        if (this.presenter.cancelled) {
            return;
        }
        this.dialog.dismiss();
        // The parsed data is the code string from the reply's data object, and it is handed on
        // with the account.
        this.presenter.callback.onAnswerRight(this.account, (String) response.getData());
    }

    @Override
    public final void onError(ServerError error) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // Errors are shown only while the flow is not cancelled.
        if (!this.presenter.cancelled) {
            FindAccountPresenter.showError(this.presenter, error.getErrorMessage());
        }
    }
}
