package com.vivo.sdkplugin.account;

/** Told when a login's answer has come, so what it showed meanwhile can close. */
public interface LoginActionListener {
    /**
     * Called before the LoginCallback2 gets the outcome, on success and failure alike.
     */
    void onDismiss();
}
