/*
 * setAccounts keeps the package, the list and the form, then rebuilds the rows. Each
 * HisAccountPresenter gets its row, the list size, its index and this view, and calls back
 * selectAccount or deleteAccount with that index. Deleting edits the same list that was passed in,
 * tells AccountManager, and rebuilds every row so that row indices stay in step with the list.
 */
package com.vivo.sdkplugin.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.presenter.AccountFormPresenter;
import com.vivo.sdkplugin.account.presenter.HisAccountPresenter;
import com.vivo.unionsdk.ResourceHelper;

import java.util.ArrayList;

/**
 * The stored accounts under the login form, one HisAccountPresenter row each; a picked row fills
 * the form, a deleted one is removed through AccountManager. Hidden while there is none.
 */
public final class AccountItemView extends LinearLayout {
    private ArrayList accounts = new ArrayList();
    private String packageName;
    private AccountFormPresenter form;

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setAccounts(String packageName, ArrayList accounts, AccountFormPresenter form) {
        this.packageName = packageName;
        // The caller's list itself is kept, so the removal in deleteAccount changes it too.
        this.accounts = accounts;
        this.form = form;
        showAccounts();
    }

    private void showAccounts() {
        // Old rows are dropped first; without this, each rebuild would append a second set of
        // rows.
        removeAllViews();
        for (int i = 0; i < this.accounts.size(); i++) {
            View row = ResourceHelper.inflateLayout("vivo_his_account_item", null);
            addView(row);
            // Every row is built against the current size, so after a delete all rows are bound
            // again with fresh indices; deleting index 1 of 3 leaves rows 0 and 1 for the two
            // entries left.
            new HisAccountPresenter(row, this.accounts.size(), i, this).bind(this.accounts.get(i));
        }
        setVisibility(this.accounts.isEmpty() ? GONE : VISIBLE);
    }

    public final void selectAccount(int position) {
        this.form.setAccount(((AccountInfo) this.accounts.get(position)).getAccount());
    }

    public final void deleteAccount(int position) {
        // remove(int) returns the removed entry, and AccountManager is then asked to drop that one
        // for the package.
        AccountInfo account = (AccountInfo) this.accounts.remove(position);
        AccountManager.getInstance().removeAccount(account, this.packageName);
        showAccounts();
    }
}
