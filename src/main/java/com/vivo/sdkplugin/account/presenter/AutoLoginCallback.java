package com.vivo.sdkplugin.account.presenter;

/** The screen behind AutoLoginPresenter: told when a login fails, with its message (or none). */
public interface AutoLoginCallback {
    /**
     * The message may be null or empty when only the account was missing.
     */
    void onLoginFailed(String message);
}
