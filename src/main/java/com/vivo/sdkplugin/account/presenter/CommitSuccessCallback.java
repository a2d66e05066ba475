/*
 * Handles the reply to setting the new password, and closes the loading dialog first whatever the
 * outcome.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The new password is set: the owner is told, so the flow ends and login shows again. */
final class CommitSuccessCallback implements RequestListener {
    final FindSetNewPwdPresenter presenter;

    CommitSuccessCallback(FindSetNewPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindSetNewPwdPresenter.dismissLoading(this.presenter);
        Toast.makeText(this.presenter.activity, ResourceHelper.getString("vivo_find_pwd_set_success"), Toast.LENGTH_SHORT).show();
        // The listener may be null. In that case only the toast shows and the page stays open.
        if (this.presenter.listener != null) {
            this.presenter.listener.onPasswordSet();
        }
    }

    @Override
    public final void onError(ServerError error) {
        FindSetNewPwdPresenter.dismissLoading(this.presenter);
        // An error with an empty message shows nothing, so the user stays on the form with the
        // loading dialog gone.
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
