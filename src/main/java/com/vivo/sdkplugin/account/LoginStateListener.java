/*
 * Callback told whether an account is now logged in or out.
 */
package com.vivo.sdkplugin.account;

public interface LoginStateListener {
    void onLoginStateChanged(boolean isLogin);
}
