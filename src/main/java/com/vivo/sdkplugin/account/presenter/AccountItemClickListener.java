package com.vivo.sdkplugin.account.presenter;

import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/** A history row's click picks its account; a click on its delete button removes it. */
final class AccountItemClickListener implements View.OnClickListener {
    final HisAccountPresenter presenter;

    AccountItemClickListener(HisAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The row and its delete button share this listener; only the delete button's id deletes,
        // and any other view picks the account.
        if (view.getId() == ResourceHelper.getResourceId("del_his_account_btn", "id")) {
            // The position is read from the presenter at click time, so a rebound row acts on its
            // current position.
            this.presenter.accountItemView.deleteAccount(this.presenter.position);
        } else {
            this.presenter.accountItemView.selectAccount(this.presenter.position);
        }
    }
}
