/*
 * Click handler that copies the activity and package name from whichever registration step built
 * it, then opens the protocol page in a UnionActivity with a null last argument.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.view.View;

import com.vivo.sdkplugin.account.ui.UserProtocolPage;
import com.vivo.unionsdk.ui.UnionActivity;

/** Opens the user protocol page for the client package of either registration step. */
final class ProtocolClickListener implements View.OnClickListener {
    final Activity activity;
    final String packageName;

    ProtocolClickListener(RegisterCommitPresenter owner) {
        this.activity = owner.activity;
        this.packageName = owner.packageName;
    }

    ProtocolClickListener(EmailRegisterPresenter owner) {
        this.activity = owner.activity;
        this.packageName = owner.packageName;
    }

    @Override
    public final void onClick(View view) {
        // The values are copied at construction, so later changes to the owner's fields are not
        // seen here.
        UnionActivity.open(this.activity, UserProtocolPage.class, this.packageName, null);
    }
}
