package com.vivo.sdkplugin.account;

/** Told when a client package logs an account in or out. */
public interface AccountListener {
    /**
     * loginUserInfo is the account that package logged in with.
     */
    void onLogin(String clientPkgName, AccountInfo loginUserInfo);

    void onLogout(String clientPkgName);
}
