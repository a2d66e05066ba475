package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.view.View;

import com.vivo.unionsdk.ui.UnionActivity;

/** The login page's "forgot password" link: opens the recovery page for the same client. */
final class ForgetPwdClickListener implements View.OnClickListener {
    final Activity activity;
    final String clientPackage;

    ForgetPwdClickListener(Activity activity, String clientPackage) {
        this.activity = activity;
        this.clientPackage = clientPackage;
    }

    @Override
    public final void onClick(View view) {
        // The client package goes with it, so the recovery page works for the same game; no extra
        // params.
        UnionActivity.open(this.activity, FindPasswordPage.class, this.clientPackage, null);
    }
}
