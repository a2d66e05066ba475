package com.vivo.sdkplugin.account;

/** Told when a field of a known account changed. */
public interface UserInfoListener {
    /**
     * Only the openId is passed; the changed field itself has to be read again.
     */
    void onUserInfoChanged(String openId);
}
