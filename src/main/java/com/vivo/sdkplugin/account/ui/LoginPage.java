package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.presenter.AccountFormPresenter;
import com.vivo.sdkplugin.account.presenter.AutoLoginCallback;
import com.vivo.sdkplugin.account.presenter.AutoLoginPresenter;
import com.vivo.sdkplugin.account.storage.AccountDatabase;
import com.vivo.sdkplugin.account.view.AccountItemView;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.ui.LoginProgressDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * The SDK's login page: the account form, the stored accounts under it and the login button. With
 * an open id under EXTRA_AUTO_LOGIN it logs that stored account in at once (unless the client
 * package logged out), the form hidden until a failure shows it again. Ended with no account logged
 * in for its package, it tells the game the login was cancelled.
 */
public final class LoginPage extends BasePage implements AutoLoginCallback, AccountDatabase.QueryCallback {
    public static final String EXTRA_AUTO_LOGIN = "autoLoginOpenId";
    private View rootView;
    private AccountFormPresenter formPresenter;
    private AccountItemView hisAccountView;
    private AutoLoginPresenter autoLoginPresenter;

    public LoginPage(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentLayout("vivo_login_layout");
        rootView = findViewByName("vivo_login_root");
        formPresenter = new AccountFormPresenter(rootView);
        formPresenter.bind(null);
        hisAccountView = (AccountItemView) findViewByName("vivo_his_account_list");
        findViewByName("vivo_login_btn").setOnClickListener(new LoginClickListener(this));
        findViewByName("vivo_login_forget_pwd").setOnClickListener(new ForgetPwdClickListener(hostActivity, clientPackage));
        findViewByName("vivo_login_register").setOnClickListener(new RegisterLinkClickListener(hostActivity, clientPackage));
        autoLoginPresenter = new AutoLoginPresenter(hostActivity, clientPackage, rootView, this,
                new LoginProgressDialog(hostActivity));
        // Auto login is decided in onQueryComplete, once the stored accounts are known.
        AccountDatabase.query(hostActivity, null, null, this);
    }

    @Override
    public void onQueryComplete(ArrayList accounts) {
        // The stored accounts are shown whether or not auto login runs.
        hisAccountView.setAccounts(clientPackage, accounts, formPresenter);
        String openId = (String) params.get(EXTRA_AUTO_LOGIN);
        // A client that logged out is not logged back in by itself; it gets the form.
        if (openId != null && !AccountManager.getInstance().isAccountLoggedOut(clientPackage)) {
            AccountInfo stored = null;
            // Without a break the last match wins; with no match, stored stays null and autoLogin
            // still runs with null.
            for (Object account : accounts) {
                if (openId.equals(((AccountInfo) account).getOpenId())) {
                    stored = (AccountInfo) account;
                }
            }
            autoLoginPresenter.bind(null);
            autoLoginPresenter.autoLogin(stored, true);
        }
    }

    /** Logs the typed account in; the presenter takes the name and password as its extras. */
    final void login() {
        Intent typed = new Intent();
        typed.putExtra("name", formPresenter.getAccount());
        typed.putExtra("pwd", formPresenter.getPassword());
        // The same presenter serves typed logins and auto login, so both report failures to
        // onLoginFailed.
        autoLoginPresenter.loginFromIntent(typed);
    }

    @Override
    public void onLoginFailed(String message) {
        // Shows the form again, which auto login keeps hidden.
        rootView.setVisibility(View.VISIBLE);
        // An empty or null message shows the form without a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPageDestroy() {
        // Cancels only when no account is logged in for this client, so closing the page after a
        // login reports no cancel.
        if (AccountManager.getInstance().getAccountByClient(clientPackage) == null) {
            AccountManager.getInstance().cancelLogin(clientPackage);
        }
    }
}
