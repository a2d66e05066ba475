package com.vivo.sdkplugin.account;

/** Gets a login's outcome: no message and the logged-in account, or the message it failed with. */
public interface LoginCallback2 {
    /**
     * message is null on success; account is null on failure.
     */
    void onLoginResult(String message, AccountInfo account);
}
