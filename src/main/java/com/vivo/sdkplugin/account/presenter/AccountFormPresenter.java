package com.vivo.sdkplugin.account.presenter;

import android.view.View;
import android.widget.EditText;

import com.dalrevex.apps.presenter.BasePresenter;

/**
 * The login form: account and password fields, each with an icon and a clear button that its
 * watcher switches between empty and filled.
 */
public final class AccountFormPresenter extends BasePresenter {
    View accountIcon;
    View accountClear;
    EditText accountInput;
    View passwordIcon;
    View passwordClear;
    EditText passwordInput;

    public AccountFormPresenter(View view) {
        super(view);
    }

    @Override
    protected final void initView(View view) {
        this.accountIcon = findView("vivo_account_icon");
        this.accountClear = findView("vivo_account_clear");
        this.accountInput = (EditText) findView("vivo_account_input");
        this.passwordIcon = findView("vivo_password_icon");
        this.passwordClear = findView("vivo_password_clear");
        this.passwordInput = (EditText) findView("vivo_password_input");
        // Watchers are added before any text is set, so later setText calls such as setAccount
        // also switch the icons and clear buttons.
        this.accountInput.addTextChangedListener(new AccountTextWatcher(this));
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        // One listener serves both clear buttons; it tells them apart by view identity.
        View.OnClickListener clearListener = new ClearButtonListener(this);
        this.accountClear.setOnClickListener(clearListener);
        this.passwordClear.setOnClickListener(clearListener);
    }

    /**
     * Nothing to bind: the form holds only what is typed.
     */
    @Override
    protected final void bindData(Object data) {
    }

    public final String getAccount() {
        return this.accountInput.getText().toString();
    }

    public final String getPassword() {
        return this.passwordInput.getText().toString();
    }

    /** Puts a picked account in the account field and empties the password. */
    public final void setAccount(String account) {
        this.accountInput.setText(account);
        // A password typed for the earlier account is not kept for the picked one.
        this.passwordInput.setText("");
    }
}
