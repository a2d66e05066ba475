/*
 * Listener for the uuid lookup in the find-account flow. It always dismisses loading first. Then,
 * unless the user cancelled meanwhile, it stores the uuid and openid and starts the next request
 * by open id.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** The account behind the uuid: its open id is kept and its ways of recovery are asked for. */
final class UuidResponseListener implements RequestListener {
    final FindAccountPresenter presenter;

    UuidResponseListener(FindAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // A cancelled flow still has its loading dismissed but goes no further, so a late answer
        // cannot push past a step the user left.
        if (this.presenter.cancelled) {
            return;
        }
        AccountInfo account = (AccountInfo) response.getData();
        // The parsed account carries only openid and name, so the uuid the presenter asked with is
        // added before the account is passed on.
        account.setUuid(this.presenter.uuid);
        this.presenter.openid = account.getOpenId();
        FindAccountPresenter.requestByOpenId(this.presenter, account);
    }

    @Override
    public final void onError(ServerError error) {
        FindAccountPresenter.dismissLoading(this.presenter);
        // Errors are shown only while the flow is still live and the message is non-empty.
        if (!this.presenter.cancelled && !TextUtils.isEmpty(error.getErrorMessage())) {
            Toast.makeText(this.presenter.activity, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
