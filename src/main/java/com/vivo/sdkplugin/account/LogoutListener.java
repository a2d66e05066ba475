/*
 * Callback told which client package logged its account out.
 */
package com.vivo.sdkplugin.account;

public interface LogoutListener {
    void onLogout(String clientPkgName);
}
