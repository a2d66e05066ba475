/*
 * Forwards a login-button click to the page, which reads the typed name and password and starts
 * the login.
 */
package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The login page's login button. */
final class LoginClickListener implements View.OnClickListener {
    final LoginPage page;

    LoginClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.page.login();
    }
}
