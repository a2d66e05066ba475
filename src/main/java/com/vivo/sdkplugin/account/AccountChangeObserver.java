package com.vivo.sdkplugin.account;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Reloads the manager's accounts from the database on each account notice. */
final class AccountChangeObserver extends ContentObserver {
    final AccountManager manager;

    AccountChangeObserver(AccountManager manager) {
        // A main-looper handler, so onChange and the reload run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.manager = manager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        AccountManager.reloadAccounts(this.manager);
    }
}
