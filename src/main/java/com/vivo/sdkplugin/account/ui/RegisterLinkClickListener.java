package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.view.View;

import com.vivo.unionsdk.ui.UnionActivity;

/** The login page's "register" link: opens the registration page for the client package. */
final class RegisterLinkClickListener implements View.OnClickListener {
    final Activity activity;
    final String packageName;

    RegisterLinkClickListener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        // The client package goes with it so registration works for the same game; no extra
        // params.
        UnionActivity.open(this.activity, RegisterPage.class, this.packageName, null);
    }
}
