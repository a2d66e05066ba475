package com.vivo.sdkplugin.account.presenter;

/** The page behind the email registration step: handed a valid email address on next. */
public interface EmailRegisterListener {
    /**
     * NextClickListener calls this only once AccountValidator.isEmail accepts the text.
     */
    void onEmailNext(String email);
}
