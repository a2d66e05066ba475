package com.vivo.sdkplugin.account.presenter;

/**
 * The page behind the phone registration step: told when the email entry is tapped, and handed a
 * valid phone number on next.
 */
public interface RegisterListener {
    void onEmailClick();

    /**
     * The number is passed as the typed string, so a leading zero or plus sign is kept.
     */
    void onPhoneNext(String phone);
}
