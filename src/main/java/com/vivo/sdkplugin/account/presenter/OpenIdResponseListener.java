/*
 * Routes the recovery flow after the reply with the ways of recovery. The loading dialog is closed
 * first on both paths, and a cancelled flow ignores the reply.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/**
 * The account's ways of recovery: a bound phone leads to the SMS step (the phone becomes the name
 * the code is sent for), else its security questions are asked, else the appeal follows.
 */
final class OpenIdResponseListener implements RequestListener {
    final FindAccountPresenter presenter;
    final AccountInfo account;

    OpenIdResponseListener(FindAccountPresenter presenter, AccountInfo account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindAccountPresenter.dismissLoading(this.presenter);
        if (this.presenter.cancelled) {
            return;
        }
        AccountInfo ways = (AccountInfo) response.getData();
        // A phone wins over questions even when both came back. It is copied onto the account, as
        // both phone and primary name, before the SMS step.
        if (!TextUtils.isEmpty(ways.getPhoneNum())) {
            this.account.setPhoneNum(ways.getPhoneNum());
            this.account.setPrimaryName(ways.getPhoneNum());
            this.presenter.callback.onFindByPhone(this.account);
        } else if (ways.getQuestions() != null && ways.getQuestions().size() > 0) {
            this.account.setExtras(ways.getQuestions());
            this.presenter.questions = ways.getQuestions();
            FindAccountPresenter.showQuestionDialog(this.presenter, this.account);
        } else {
            this.presenter.callback.onFindByInfo();
        }
    }

    @Override
    public final void onError(ServerError error) {
        FindAccountPresenter.dismissLoading(this.presenter);
        if (!this.presenter.cancelled && !TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
