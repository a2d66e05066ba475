/*
 * Handles the reply to the account lookup. On success it stores the uuid on the presenter and
 * starts the presenter's request by uuid.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The account was found: its uuid is kept and the account is looked up by it. */
final class FindAccountSuccessListener implements RequestListener {
    final FindAccountPresenter presenter;
    final String account;

    FindAccountSuccessListener(FindAccountPresenter presenter, String account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // If the user backed out of the loading dialog, the reply is dropped and no uuid is
        // stored.
        if (this.presenter.cancelled) {
            return;
        }
        // The uuid is stored on the presenter before requestByUuid runs, because that call
        // receives only the presenter.
        this.presenter.uuid = (String) response.getData();
        Logger.debug("FindAccountPresenter", "account " + this.account + " found, uuid = " + this.presenter.uuid);
        FindAccountPresenter.requestByUuid(this.presenter);
    }

    @Override
    public final void onError(ServerError error) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // An error is shown as a toast only when the flow is not cancelled and the error has a
        // message.
        if (!this.presenter.cancelled && !TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
