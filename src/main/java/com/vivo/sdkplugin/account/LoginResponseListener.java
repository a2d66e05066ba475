/*
 * Merges the answer into the AccountInfo the request was sent for, so the caller's object is
 * updated in place rather than replaced. Both paths dismiss the optional listener before the
 * callback runs.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;

import com.vivo.unionsdk.SdkVersion;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/**
 * Puts the login's answer into the account, records the SDK version it logged in with, and hands
 * it to the callback; a failure hands on the error's message and no account.
 */
final class LoginResponseListener implements RequestListener {
    final Context context;
    final AccountInfo account;
    final LoginActionListener listener;
    final LoginCallback2 callback;

    LoginResponseListener(Context context, AccountInfo account, LoginActionListener listener,
            LoginCallback2 callback) {
        this.context = context;
        this.account = account;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        AccountInfo answer = (AccountInfo) response.getData();
        this.account.setOpenId(answer.getOpenId());
        // A null name or vivo token in the answer keeps the account's current value. The open id,
        // both auth tokens and sk are overwritten even when the answer holds null.
        if (answer.getName() != null) {
            this.account.setName(answer.getName());
        }
        this.account.setAuthToken(answer.getAuthToken());
        this.account.setOpenAuthToken(answer.getOpenAuthToken());
        this.account.setSk(answer.getSk());
        if (answer.getVivoToken() != null) {
            this.account.setVivoToken(answer.getVivoToken());
        }
        // The version is saved under the open id merged just above, so this has to follow
        // setOpenId.
        SdkVersion.getInstance(this.context).saveVersionCode(this.account.getOpenId());
        if (this.listener != null) {
            this.listener.onDismiss();
        }
        this.callback.onLoginResult(null, this.account);
    }

    @Override
    public final void onError(ServerError error) {
        if (this.listener != null) {
            this.listener.onDismiss();
        }
        // The account is left untouched on failure, and the callback gets null in its place.
        this.callback.onLoginResult(error.getErrorMessage(), null);
    }
}
