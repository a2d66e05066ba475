package com.vivo.sdkplugin.account;

import com.vivo.sdkplugin.account.storage.AccountDatabase;

import java.util.ArrayList;

/** Puts the accounts read from the database back into the manager and marks it restored. */
final class AccountQueryCallback implements AccountDatabase.QueryCallback {
    final AccountManager manager;

    AccountQueryCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onQueryComplete(ArrayList accounts) {
        // The accounts are restored before the mark, so whatever follows the mark finds them in
        // place.
        this.manager.restoreAccounts(accounts);
        AccountManager.markRestored(this.manager);
    }
}
