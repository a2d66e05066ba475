package com.vivo.sdkplugin.account.presenter;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountUtils;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

/**
 * Puts a visitor's upgrade flags on the account; when they ask for it, the dialog shows the
 * upgrade tip with its button, else (and when the request fails) the visitor is logged in.
 */
final class UpgradeResponseListener implements RequestListener {
    final AutoLoginPresenter presenter;
    final AccountInfo account;

    UpgradeResponseListener(AutoLoginPresenter presenter, AccountInfo account) {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        // Only the two flags are copied over; the account keeps every other field.
        AccountInfo flags = (AccountInfo) response.getData();
        this.account.setRemindUpgrade(flags.getRemindUpgrade());
        this.account.setForceUpgrade(flags.getForceUpgrade());
        if (AccountUtils.shouldShowUpdateDialog(this.account)) {
            // On this path the upgrade tip goes into the loading dialog and onLoginSuccess is not
            // called.
            AutoLoginPresenter.showLoading(this.presenter, ResourceHelper.getString("vivo_visitor_upgrade_tip"));
        } else {
            this.presenter.onLoginSuccess();
        }
    }

    @Override
    public final void onError(ServerError error) {
        // A failed check does not block login: the visitor goes on as if no upgrade were asked.
        this.presenter.onLoginSuccess();
    }
}
