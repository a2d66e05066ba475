package com.vivo.sdkplugin.account.ui;

/** Gets the login progress dialog's button click and back key; onBackKey answers whether it took the key. */
public interface DialogListener {
    void onButtonClick();

    /**
     * Returning false leaves the back key to the dialog itself.
     */
    boolean onBackKey();
}
