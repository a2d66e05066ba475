/*
 * Handles the reply to the question submission. Either outcome shows the server's message as a
 * toast when there is one, dismisses the loading dialog and finishes the host activity. Only
 * success also stores the submitted questions, taken from the page's questionList, on the account.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

final class SubmitQuestionsCallback implements RequestListener {
    final BindQuestionsPage activity;

    SubmitQuestionsCallback(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ServerError serverError) {
        String errorMessage = serverError.getErrorMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(this.activity.hostActivity, errorMessage, Toast.LENGTH_SHORT).show();
        }

        BindQuestionsPage.dismissLoading(this.activity);
        // Failure closes the host as well, and nothing is saved to the account.
        this.activity.hostActivity.finish();
    }

    @Override
    public final void onSuccess(ResponseEntity responseEntity) {
        String successMessage = (String) responseEntity.getData();
        if (!TextUtils.isEmpty(successMessage)) {
            Toast.makeText(this.activity.hostActivity, successMessage, Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed before the host finishes, so dismissLoading does not skip it.
        BindQuestionsPage.dismissLoading(this.activity);
        this.activity.hostActivity.finish();
        // questionList was filled by buildAnswerJson when the request was built; finish() only
        // marks the activity to finish, so this update still runs.
        AccountManager.getInstance().updateAccountExtras(this.activity.userInfo.getOpenId(), this.activity.questionList);
    }
}
