/*
 * Handles the reply to the appeal submission, and closes the loading dialog first on success and
 * on error.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The appeal was received: the flow ends and login shows again. */
final class CommitResponseListener implements RequestListener {
    final FindInfoPresenter presenter;

    CommitResponseListener(FindInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindInfoPresenter.dismissLoading(this.presenter);
        // On success a short toast confirms the submission and the activity finishes, which ends
        // this page.
        Toast.makeText(this.presenter.activity, ResourceHelper.getString("vivo_find_info_commit_success"), Toast.LENGTH_SHORT).show();
        this.presenter.activity.finish();
    }

    @Override
    public final void onError(ServerError error) {
        FindInfoPresenter.dismissLoading(this.presenter);
        // An error with no message just closes the loading dialog and leaves the form as it was,
        // so the user can submit again.
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
