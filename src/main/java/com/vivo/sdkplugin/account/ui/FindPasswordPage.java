/*
 * Builds the recovery page's five step presenters over sub-layouts of one content layout and acts
 * as the listener they call back into. Each callback hides the step just finished, then binds and
 * shows the next step with the account or parameters it was given. The page owns the two action
 * buttons. Verify and commit clicks go to the verify-code and new-password presenters, whose
 * enable callbacks switch those buttons. Setting the password ends the page, and destroying it
 * releases the verify-code presenter.
 */
package com.vivo.sdkplugin.account.ui;

import android.app.Activity;
import android.widget.Button;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.presenter.ButtonStateListener;
import com.vivo.sdkplugin.account.presenter.FindAccountListener;
import com.vivo.sdkplugin.account.presenter.FindAccountPresenter;
import com.vivo.sdkplugin.account.presenter.FindInfoInputPresenter;
import com.vivo.sdkplugin.account.presenter.FindInfoListener;
import com.vivo.sdkplugin.account.presenter.FindInfoPresenter;
import com.vivo.sdkplugin.account.presenter.FindSetNewPwdPresenter;
import com.vivo.sdkplugin.account.presenter.FindVerifyCodePresenter;
import com.vivo.sdkplugin.account.presenter.OnViewChangeListener;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ui.BasePage;

import java.util.HashMap;
import java.util.Map;

/**
 * Password recovery: one layout holds the five steps, each shown by its presenter. The account
 * step leads to the SMS code or the security questions, both to the new password, or to the
 * appeal's game details and then its contact details.
 */
public final class FindPasswordPage extends BasePage
        implements FindAccountListener, ButtonStateListener, OnViewChangeListener, FindInfoListener {
    /** The verification types sent with the new password. */
    static final int VERIFY_BY_SMS = 1;
    static final int VERIFY_BY_QUESTION = 2;

    /**
     * All five are created in initView, so every callback below needs initView to have run first;
     * they are package-visible because the click listeners reach into them.
     */
    FindAccountPresenter findAccountPresenter;
    FindVerifyCodePresenter verifyCodePresenter;
    FindSetNewPwdPresenter setNewPwdPresenter;
    FindInfoInputPresenter infoInputPresenter;
    FindInfoPresenter infoPresenter;
    /**
     * The verify button follows setButtonEnabled; the commit button follows setCommitEnabled.
     */
    private Button verifyButton;
    private Button commitButton;

    public FindPasswordPage(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentLayout("vivo_find_password_layout");
        // Each presenter gets its own step layout, so the names repeated between steps stay apart.
        findAccountPresenter = new FindAccountPresenter(hostActivity, clientPackage, findViewByName("vivo_find_account_total_layout"));
        findAccountPresenter.setCallback(this);
        // Each step is first bound with null; the account or parameters are bound later, when the
        // user reaches that step.
        findAccountPresenter.bind(null);
        verifyCodePresenter = new FindVerifyCodePresenter(hostActivity, clientPackage, findViewByName("vivo_find_verify_total_layout"));
        verifyCodePresenter.listener = this;
        verifyCodePresenter.bind(null);
        setNewPwdPresenter = new FindSetNewPwdPresenter(hostActivity, clientPackage, findViewByName("vivo_find_set_pwd_total_layout"));
        setNewPwdPresenter.setListener(this);
        setNewPwdPresenter.bind(null);
        infoInputPresenter = new FindInfoInputPresenter(findViewByName("vivo_find_info_input_total_layout"));
        infoInputPresenter.setListener(this);
        infoInputPresenter.bind(null);
        infoPresenter = new FindInfoPresenter(hostActivity, clientPackage, findViewByName("vivo_find_info_commit_total_layout"));
        infoPresenter.bind(null);
        verifyButton = (Button) findViewByName("vivo_find_verify_next_btn");
        verifyButton.setOnClickListener(new FindVerifyClickListener(this));
        commitButton = (Button) findViewByName("vivo_find_commit_btn");
        commitButton.setOnClickListener(new FindCommitClickListener(this));
        // Commit stays off until the new-password presenter reports through setCommitEnabled that
        // its input allows it.
        commitButton.setEnabled(false);
    }

    @Override
    public void onFindByPhone(AccountInfo account) {
        // The account is dereferenced for the log, so it must not be null here.
        Logger.debug("FindPasswordPage", "onFindByPhone, account = " + account.getAccount());
        findAccountPresenter.hideLayout();
        // The found account is bound before show so the code step works on that account.
        verifyCodePresenter.bind(account);
        verifyCodePresenter.show();
    }

    @Override
    public void onAnswerRight(AccountInfo account, String code) {
        // This path comes from the account step, so that is the layout hidden; onCodeVerified
        // hides the code step instead.
        findAccountPresenter.hideLayout();
        showNewPassword(account, code, VERIFY_BY_QUESTION);
    }

    @Override
    public void onCodeVerified(AccountInfo account, String code) {
        verifyCodePresenter.hide();
        showNewPassword(account, code, VERIFY_BY_SMS);
    }

    /**
     * Shared end of both verification paths: the code and type are set before bind and show, so
     * the new-password step has them when it commits, e.g. setVerifyParams(code, 1) after an SMS
     * check.
     */
    private void showNewPassword(AccountInfo account, String code, int verifyType) {
        setNewPwdPresenter.setVerifyParams(code, verifyType);
        setNewPwdPresenter.bind(account);
        setNewPwdPresenter.show();
    }

    @Override
    public void onFindByInfo() {
        // The appeal path leaves the account step for the game-details input step.
        findAccountPresenter.hideLayout();
        infoInputPresenter.showLayout();
    }

    @Override
    public void onInfoInput(HashMap params) {
        // What was typed in the game-details step becomes the contact step's bound parameters.
        infoInputPresenter.hideLayout();
        infoPresenter.bind(params);
        infoPresenter.showLayout();
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Only the verify button follows this call; the commit button has its own setter.
        verifyButton.setEnabled(enabled);
    }

    @Override
    public void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
    }

    @Override
    public void onPasswordSet() {
        // Success of the last step closes the whole page.
        finishPage();
    }

    @Override
    protected void onPageDestroy() {
        // Runs whichever step the user stopped on.
        verifyCodePresenter.release();
    }
}
