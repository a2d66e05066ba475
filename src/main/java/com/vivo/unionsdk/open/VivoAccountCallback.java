package com.vivo.unionsdk.open;

/** The game's account callback, registered through VivoUnionSDK.registerAccountCallback. */
public interface VivoAccountCallback {
    /**
     * uid receives the open id and magicToken the open auth token, as LoginCallback passes them.
     */
    void onVivoAccountLogin(String uid, String magicToken, String userName);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
