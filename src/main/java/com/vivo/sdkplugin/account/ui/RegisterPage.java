package com.vivo.sdkplugin.account.ui;

import android.app.Activity;

import com.android.volley.Request;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.presenter.EmailRegisterListener;
import com.vivo.sdkplugin.account.presenter.EmailRegisterPresenter;
import com.vivo.sdkplugin.account.presenter.RegisterCommitPresenter;
import com.vivo.sdkplugin.account.presenter.RegisterListener;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.ui.BasePage;

import java.util.HashMap;
import java.util.Map;

/**
 * The registration entry, opened from the login page: the phone step first, the email step after
 * its switch. A valid account from either step is sent to the registration address and the
 * server's answer is shown.
 */
public final class RegisterPage extends BasePage implements RegisterListener, EmailRegisterListener {
    RegisterCommitPresenter phonePresenter;
    EmailRegisterPresenter emailPresenter;

    public RegisterPage(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentLayout("vivo_register_layout");
        // The two steps use the same ids inside, so each presenter gets its own root view.
        this.phonePresenter = new RegisterCommitPresenter(this.hostActivity, this.clientPackage,
                findViewByName("vivo_phone_register_total_layout"));
        this.emailPresenter = new EmailRegisterPresenter(this.hostActivity, this.clientPackage,
                findViewByName("vivo_email_register_total_layout"));
        this.phonePresenter.setListener(this);
        this.emailPresenter.setListener(this);
        // A visitor account of this client binds an email or phone instead of registering anew.
        AccountInfo account = AccountManager.getInstance().getAccountByClient(this.clientPackage);
        this.phonePresenter.bind(account);
        // The email step never gets the account; only the phone step sees it.
        this.emailPresenter.bind(null);
        // With no account for this client the flag is false; isVisitor is only read when one
        // exists.
        this.phonePresenter.setEmailBound(account != null && account.isVisitor());
    }

    @Override
    public void onEmailClick() {
        this.phonePresenter.hide();
        // Only the phone step is hidden here; this method never shows it again.
        this.emailPresenter.showRegister(false);
    }

    @Override
    public void onPhoneNext(String phone) {
        commitRegister("phone", phone);
    }

    @Override
    public void onEmailNext(String email) {
        commitRegister("email", email);
    }

    private void commitRegister(String type, String account) {
        // type tells the server which field the account is: "phone" or "email".
        HashMap params = new HashMap();
        params.put("type", type);
        params.put("account", account);
        UrlUtils.addCommonParams(this.hostActivity, this.clientPackage, params);
        // The answer's "msg" is shown as a toast by RegisterCommitCallback; the page stays open
        // either way.
        RequestDispatcher.addEntityRequest(this.hostActivity, Request.Method.POST, RequestUrls.REGISTER_URL, params,
                new RegisterCommitCallback(this.hostActivity), new MessageResponseParser(this.hostActivity));
    }
}
