/*
 * Takes the tokens TokenExchangeParser read into a bare AccountInfo and hands both to the manager.
 * Each token is stored under the open id of the account that asked for the exchange.
 */
package com.vivo.sdkplugin.account;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/** Gives the exchanged tokens to the account through the manager. */
final class TokenExchangeCallback implements RequestListener {
    final AccountManager manager;
    final AccountInfo account;

    TokenExchangeCallback(AccountManager manager, AccountInfo account) {
        this.manager = manager;
        this.account = account;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        AccountInfo tokens = (AccountInfo) response.getData();
        // The account's open id is the key for both updates. The auth token goes in first, then
        // the open auth token as the session token.
        this.manager.updateAuthToken(this.account.getOpenId(), tokens.getAuthToken());
        this.manager.updateSessionToken(this.account.getOpenId(), tokens.getOpenAuthToken());
    }

    @Override
    public final void onError(ServerError error) {
        // On failure nothing is updated: the error's message is logged with the open id.
        Logger.error("UnionAccountManager", "exchangVivoToken failed, openid = " + this.account.getOpenId()
                + ", error = " + error.getErrorMessage());
    }
}
