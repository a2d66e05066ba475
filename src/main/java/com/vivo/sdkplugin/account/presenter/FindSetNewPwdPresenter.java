/*
 * Drives the set-new-password step of account recovery: two masked password fields, a
 * show-password checkbox and a commit action. The watchers on both fields keep newPwdPass and
 * confirmPwdPass up to date and call checkCommitBtn, which tells the OnViewChangeListener whether
 * commit may be enabled. commit re-checks the same flags and posts the encoded password, with the
 * verify code and type, to FIND_PWD_SET_NEW. An AccountInfo must be bound and setVerifyParams
 * called before commit, since uuid and code come from them. show and hide clear both fields, which
 * runs the watchers and resets both flags.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PasswordEncoder;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.ui.LoadingDialog;

import java.util.HashMap;

public final class FindSetNewPwdPresenter extends BasePresenter {
    Activity activity;
    /**
     * errorBg and passBg are loaded and given bounds in initView. The watchers pass them to
     * setError as the field markers.
     */
    Drawable errorBg;
    LoadingDialog loadingDialog;
    OnViewChangeListener listener;
    View layout;
    EditText confirmPwdInput;
    private CheckBox mShowPwdCheck;
    Drawable passBg;
    EditText newPwdInput;
    /**
     * Written only by FindSetNewPwdWatcher; true when the new password is valid and not too
     * simple.
     */
    boolean newPwdPass;
    /**
     * Written by both watchers; true only while the confirmation equals a passing new password.
     */
    boolean confirmPwdPass;
    String packageName;
    /**
     * Null until setVerifyParams is called, and sent as "code" in commit.
     */
    private String verifyCode;
    AccountInfo userInfo;
    private boolean useToken;
    private int verifyType;

    public FindSetNewPwdPresenter(Activity activity, String packageName, View view) {
        super(view);
        this.newPwdPass = false;
        this.confirmPwdPass = false;
        // Default verify type sent as "t" when setVerifyParams is never called.
        this.verifyType = 2;
        this.activity = activity;
        this.packageName = packageName;
    }

    // Enables the commit button only when both password fields are valid
    static void checkCommitBtn(FindSetNewPwdPresenter presenter) {
        // With no listener the flags are still kept; only the button update is skipped and logged.
        if (presenter.listener == null) {
            Logger.info("FindSetNewPwdPresenter", "checkCommitBtn(), mOnViewChangeListener is null ");
        } else if (presenter.newPwdPass && presenter.confirmPwdPass) {
            presenter.listener.setCommitEnabled(true);
        } else {
            presenter.listener.setCommitEnabled(false);
        }
    }

    static void dismissLoading(FindSetNewPwdPresenter presenter) {
        // Skipped when no request has created a dialog yet or when the activity is finishing.
        if (presenter.loadingDialog != null && !presenter.activity.isFinishing()) {
            presenter.loadingDialog.dismiss();
        }
    }

    @Override
    protected final void bindData(Object data) {
        // A non-AccountInfo value throws ClassCastException. A null leaves userInfo null, and
        // commit then only logs.
        this.userInfo = (AccountInfo) data;
        Logger.info("FindSetNewPwdPresenter", "onBind, userInfo = " + this.userInfo);
    }

    @Override
    protected final void initView(View view) {
        this.passBg = ResourceHelper.getDrawable("vivo_account_input_pass_bg");
        // setError with a drawable draws it at its existing bounds, so the bounds are set to the
        // intrinsic size first.
        this.passBg.setBounds(0, 0, this.passBg.getIntrinsicWidth(), this.passBg.getIntrinsicHeight());
        this.errorBg = ResourceHelper.getDrawable("vivo_account_input_error_bg");
        this.errorBg.setBounds(0, 0, this.errorBg.getIntrinsicWidth(), this.errorBg.getIntrinsicHeight());
        this.layout = ResourceHelper.findView("vivo_find_set_pwd_total_layout", view);
        this.newPwdInput = (EditText) findView("vivo_find_new_pwd_input");
        this.confirmPwdInput = (EditText) findView("vivo_find_confirm_pwd_input");
        // Both fields start masked.
        this.newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.mShowPwdCheck = (CheckBox) findView("vivo_find_switch_pwd");
        this.newPwdInput.setOnFocusChangeListener(new NewPwdFocusListener(this));
        this.newPwdInput.addTextChangedListener(new FindSetNewPwdWatcher(this));
        this.confirmPwdInput.setOnFocusChangeListener(new ConfirmPwdFocusListener(this));
        this.confirmPwdInput.addTextChangedListener(new FindSetConfirmPwdWatcher(this));
        this.mShowPwdCheck.setOnCheckedChangeListener(new ShowPwdCheckListener(this));
    }

    public final void setListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    public final void setVerifyParams(String verifyCode, int verifyType) {
        this.verifyCode = verifyCode;
        // Replaces the default type 2 from the constructor.
        this.verifyType = verifyType;
    }

    public final void setUseToken(boolean useToken) {
        this.useToken = useToken;
    }

    public final void commit() {
        if (this.userInfo == null) {
            Logger.debug("FindSetNewPwdPresenter", "commitNewPwd, mUserInfo is null..... ");
        } else if (this.newPwdPass && this.confirmPwdPass) {
            // The new password is trimmed here before PasswordEncoder encodes it.
            String newPwd = this.newPwdInput.getEditableText().toString().trim();
            // The dialog is kept in loadingDialog so dismissLoading can close it later.
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.setMessage(ResourceHelper.getString("vivo_loading_handle_message"));
            this.loadingDialog.show();
            HashMap hashMap = new HashMap<>();
            hashMap.put("uuid", this.userInfo.getUuid());
            hashMap.put("e", "1");
            hashMap.put("newPwd", PasswordEncoder.encode(newPwd));
            hashMap.put("code", this.verifyCode);
            hashMap.put("t", String.valueOf(this.verifyType));
            if (this.useToken) {
                // reqToken is added only when setUseToken(true) was called; otherwise the key is
                // absent.
                hashMap.put("reqToken", "1");
            }
            // Common parameters are added after the request-specific ones, into the same map.
            UrlUtils.addCommonParams(this.activity, this.packageName, hashMap);
            // Both the success callback and the parser receive this presenter, so they can reach
            // its dialog and listener.
            RequestDispatcher.addEntityRequest(this.activity, RequestUrls.FIND_PWD_SET_NEW, hashMap, new CommitSuccessCallback(this), new SetNewPwdParser(this, this.activity));
        } else {
            Logger.debug("FindSetNewPwdPresenter", "commitNewPwd,mNewPwdPass: " + this.newPwdPass + " mConfirmPwdPass:" + this.confirmPwdPass);
        }
    }

    public final void show() {
        this.layout.setVisibility(View.VISIBLE);
        // Clearing the fields runs both watchers with empty text. That sets both flags to false,
        // and checkCommitBtn then disables commit.
        this.newPwdInput.setText("");
        this.confirmPwdInput.setText("");
    }

    public final void hide() {
        this.layout.setVisibility(View.GONE);
        this.newPwdInput.setText("");
        this.confirmPwdInput.setText("");
    }
}
