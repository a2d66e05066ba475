package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.AccountInfo;

/** The SMS step's owner: its verify button follows the code field, and a checked code leads on. */
public interface ButtonStateListener {
    void setButtonEnabled(boolean enabled);

    /**
     * Gets the account together with the SMS code that passed the check.
     */
    void onCodeVerified(AccountInfo account, String code);
}
