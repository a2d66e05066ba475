/*
 * Listener for the code check. After dismissing loading, it hands the presenter's userInfo and the
 * checked code to the presenter's listener; on error it shows the server message.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The code was right: the owner moves on with it. */
final class VerifyCodeSuccessCallback implements RequestListener {
    final FindVerifyCodePresenter presenter;
    /**
     * The code exactly as it was sent, kept so the next step gets the value the server accepted.
     */
    final String code;

    VerifyCodeSuccessCallback(FindVerifyCodePresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindVerifyCodePresenter.dismissLoading(this.presenter);
        // With no listener set, success ends silently once loading is dismissed.
        if (this.presenter.listener != null) {
            this.presenter.listener.onCodeVerified(this.presenter.userInfo, this.code);
        }
    }

    @Override
    public final void onError(ServerError error) {
        FindVerifyCodePresenter.dismissLoading(this.presenter);
        if (!TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
