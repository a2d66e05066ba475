/*
 * Drives the verify-code step of password recovery. The constructor registers an
 * SmsContentObserver on the SMS provider when SMS permission is held, and release unregisters it.
 * sendCode asks FIND_PWD_SEND_CODE to send a code, unless SmsVerifyManager already has a countdown
 * running, in which case this presenter just joins it; onCountdown then updates the get-code
 * button. validate checks the entered code locally and posts it to FIND_PWD_CHECK_CODE, and the
 * success callback receives the code. bindData must supply an AccountInfo first, because both
 * sendCode and validate do nothing without it.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.utils.AccountValidator;
import com.vivo.sdkplugin.account.utils.SmsVerifyManager;
import com.vivo.sdkplugin.account.utils.CountdownListener;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PermissionUtils;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.ui.LoadingDialog;

import java.util.HashMap;

public final class FindVerifyCodePresenter extends BasePresenter implements CountdownListener {
    /**
     * Public so it can be set from outside; FindVerifyCodeWatcher reads it to enable or disable a
     * button.
     */
    public ButtonStateListener listener;
    LoadingDialog loadingDialog;
    private View layout;
    private Button getCodeBtn;
    /**
     * Holds the typed verify code: validate reads it as the code, and onCountdown and hide clear
     * it.
     */
    EditText phoneInput;
    AccountInfo userInfo;
    private TextView phoneTip;
    Activity activity;
    private String packageName;
    /**
     * Stays null when SMS permission was missing at construction.
     */
    private SmsContentObserver smsObserver;

    public FindVerifyCodePresenter(Activity activity, String packageName, View view) {
        super(view);
        this.activity = activity;
        this.packageName = packageName;
        if (PermissionUtils.hasSmsPermission(this.activity)) {
            this.smsObserver = new SmsContentObserver(this, this.activity, new Handler());
            this.activity.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this.smsObserver);
        }
    }

    static void dismissLoading(FindVerifyCodePresenter presenter) {
        if (presenter.loadingDialog != null && !presenter.activity.isFinishing()) {
            presenter.loadingDialog.dismiss();
        }
    }

    @Override
    protected final void bindData(Object data) {
        AccountInfo accountInfo = (AccountInfo) data;
        if (accountInfo != null) {
            this.userInfo = accountInfo;
            // The account is assumed to be at least 11 characters long; a shorter one makes
            // substring throw StringIndexOutOfBoundsException. For example, "12345678901" is shown
            // as "123****8901".
            if (!TextUtils.isEmpty(accountInfo.getAccount())) {
                // Mask the middle digits of the phone number
                this.phoneTip.setText(accountInfo.getAccount().substring(0, 3) + "****" + accountInfo.getAccount().substring(7, 11));
            }
        }
    }

    @Override
    protected final void initView(View view) {
        this.layout = ResourceHelper.findView("vivo_find_verify_total_layout", view);
        this.phoneInput = (EditText) findView("phone_num_verify_input");
        this.getCodeBtn = (Button) findView("get_verify_code");
        this.phoneTip = (TextView) findView("phone_num_tip");
        this.phoneInput.addTextChangedListener(new FindVerifyCodeWatcher(this));
        this.getCodeBtn.setOnClickListener(new GetCodeClickListener(this));
    }

    public final void validate() {
        Logger.info("FindVerifyCodePresenter", "validateVerifyCode(), userINfo: " + this.userInfo);
        if (this.userInfo != null) {
            String code = this.phoneInput.getEditableText().toString().trim();
            // An empty code and a badly formatted code each show their own toast. Only a code that
            // passes isValidVerifyCode shows the loading dialog and sends the request.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this.context, ResourceHelper.getString("vivo_register_verify_code_null"), Toast.LENGTH_SHORT).show();
            } else if (AccountValidator.isValidVerifyCode(code)) {
                showLoading();
                HashMap hashMap = new HashMap<>();
                hashMap.put("account", this.userInfo.getAccount());
                hashMap.put("uuid", this.userInfo.getUuid());
                hashMap.put("code", code);
                UrlUtils.addCommonParams(this.activity, this.packageName, hashMap);
                // The callback keeps the exact code that was sent, so later steps can use it.
                RequestDispatcher.addEntityRequest(this.context, RequestUrls.FIND_PWD_CHECK_CODE, hashMap, new VerifyCodeSuccessCallback(this, code), new VerifyCodeParser(this, this.context));
            } else {
                Toast.makeText(this.context, ResourceHelper.getString("vivo_register_verify_code_error"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void show() {
        this.layout.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        this.layout.setVisibility(View.GONE);
        // Clearing the input runs FindVerifyCodeWatcher, which disables the button. The SMS
        // observer stays registered until release.
        this.phoneInput.setText("");
        SmsVerifyManager.removeListener(this);
    }

    public final void sendCode() {
        if (this.userInfo == null) {
            return;
        }
        // A countdown is already running: just listen to it instead of requesting a new code
        if (SmsVerifyManager.isCounting()) {
            SmsVerifyManager.addListener(this);
            return;
        }
        // Sending happens only when no countdown is running.
        showLoading();
        HashMap hashMap = new HashMap<>();
        hashMap.put("account", this.userInfo.getAccount());
        hashMap.put("uuid", this.userInfo.getUuid());
        UrlUtils.addCommonParams(this.activity, this.packageName, hashMap);
        RequestDispatcher.addEntityRequest(this.context, RequestUrls.FIND_PWD_SEND_CODE, hashMap, new SendCodeSuccessCallback(this), new SendCodeParser(this, this.activity));
    }

    public final void release() {
        SmsVerifyManager.removeListener(this);
        // Only an observer registered at construction is unregistered.
        if (this.smsObserver != null) {
            // Called for both cleanup steps, and release is the only place the observer is
            // removed.
            this.activity.getContentResolver().unregisterContentObserver(this.smsObserver);
        }
    }

    @Override
    public final void onCountdown(int second) {
        // At zero or below, the countdown is over: the typed code is cleared and the get-code
        // button is restored and re-enabled.
        if (second <= 0) {
            this.phoneInput.setText("");
            this.getCodeBtn.setText(ResourceHelper.getString("vivo_get_verify_code"));
            this.getCodeBtn.setEnabled(true);
            return;
        }
        // Each "*" in the wait string is replaced with the seconds left, for example 42, and the
        // button stays disabled until the countdown ends.
        this.getCodeBtn.setText(ResourceHelper.getString("vivo_get_verify_code_wait").replace("*", String.valueOf(second)));
        this.getCodeBtn.setEnabled(false);
    }

    private void showLoading() {
        // A new dialog is created on each call, replacing the previous reference, which
        // dismissLoading then uses.
        this.loadingDialog = new LoadingDialog(this.activity);
        this.loadingDialog.setMessage(ResourceHelper.getString("vivo_loading_handle_message"));
        this.loadingDialog.show();
    }
}
