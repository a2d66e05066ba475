/*
 * Handles account recovery. requestFindWay validates an account name and posts it to the
 * find-account endpoint, and the static helpers send follow-up lookups by uuid or open id and
 * verify answers to security questions. Every request first opens a fresh loading dialog through
 * showLoading, which clears cancelled; the back-key listener can set it through markCancelled. The
 * question flow keeps its state in questions, questionIndex, uuid and errorLabel, which the
 * listener classes read and update.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.net.RequestErrorListener;
import com.vivo.unionsdk.ui.CommonDialog;
import com.vivo.unionsdk.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public final class FindAccountPresenter extends BasePresenter {
    /**
     * When set, requestFindWay takes the account name from this object instead of the input field.
     */
    AccountInfo accountInfo;
    private View totalLayout;
    FindAccountListener callback;
    boolean cancelled;
    EditText accountInput;
    TextView errorLabel;
    private Button nextButton;
    /**
     * Question list used by verifyAnswer and showQuestionDialog; questionIndex picks the current
     * question and must stay within the list's bounds.
     */
    ArrayList questions;
    int questionIndex = 0;
    /**
     * A single parser, created in the constructor, is reused by every answer-verification request.
     */
    RequestErrorListener answerParser;
    String openid;
    String uuid;
    Activity activity;
    LoadingDialog loadingDialog;
    String packageName;

    public FindAccountPresenter(Activity activity, String packageName, View rootView) {
        super(rootView);
        this.answerParser = new AnswerParser(this, this.context);
        this.activity = activity;
        this.packageName = packageName;
    }

    static void requestByOpenId(FindAccountPresenter presenter, AccountInfo account) {
        presenter.showLoading();
        HashMap params = new HashMap();
        params.put("uuid", presenter.uuid);
        params.put("openid", account.getUserOpenId());
        UrlUtils.addCommonParams(presenter.activity, presenter.packageName, params);
        RequestDispatcher.addEntityRequest(presenter.activity, Request.Method.POST, RequestUrls.FIND_BY_OPENID_URL, params,
                new OpenIdResponseListener(presenter, account), new OpenIdParser(presenter, presenter.activity));
    }

    /**
     * Does nothing when no questions are loaded. Otherwise it sends the current question text
     * together with the answer.
     */
    static void verifyAnswer(FindAccountPresenter presenter, String answer, CommonDialog dialog, AccountInfo account) {
        if (presenter.questions != null && presenter.questions.size() != 0) {
            presenter.showLoading();
            HashMap params = new HashMap();
            params.put("uuid", presenter.uuid);
            params.put("openid", account.getUserOpenId());
            params.put("question", presenter.questions.get(presenter.questionIndex));
            params.put("answer", answer);
            UrlUtils.addCommonParams(presenter.activity, presenter.packageName, params);
            RequestDispatcher.addEntityRequest(presenter.activity, Request.Method.POST, RequestUrls.VERIFY_ANSWER_URL, params,
                    new AnswerResponseListener(presenter, dialog, account), presenter.answerParser);
        }
    }

    static void dismissLoading(FindAccountPresenter presenter) {
        if (presenter.loadingDialog != null && !presenter.activity.isFinishing()) {
            // An IllegalArgumentException from dismiss is caught and ignored, so the caller
            // carries on.
            try {
                presenter.loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    static void showQuestionDialog(FindAccountPresenter presenter, AccountInfo account) {
        CommonDialog dialog = new CommonDialog(presenter.activity);
        View content = dialog.inflateContent("vivo_pwd_questions_dialog_layout");
        dialog.setDialogTitle(ResourceHelper.getString("vivo_input_answer_title"));
        // Question numbers shown to the user start at one: questionIndex 0 is shown as question 1.
        String tips = String.format(ResourceHelper.getString("vivo_question_pref_tips"),
                Integer.valueOf(presenter.questionIndex + 1), presenter.questions.get(presenter.questionIndex));
        TextView infoLabel = (TextView) ResourceHelper.findView("dialog_info_label", content);
        EditText answerInput = (EditText) ResourceHelper.findView("dialog_input", content);
        // errorLabel is replaced by this dialog's label, so showError writes into the most
        // recently shown question dialog.
        presenter.errorLabel = (TextView) ResourceHelper.findView("dialog_error_label", content);
        infoLabel.setVisibility(View.VISIBLE);
        infoLabel.setText(tips);
        dialog.setOnCancelListener(new QuestionCancelListener(presenter));
        dialog.setPositiveButton(ResourceHelper.getString("vivo_ok_label"),
                new AnswerConfirmListener(presenter, answerInput, dialog, account));
        dialog.setNeutralButton(ResourceHelper.getString("vivo_input_answer_next_btn"),
                new NextQuestionListener(presenter, infoLabel, answerInput));
        dialog.setNegativeButton(ResourceHelper.getString("vivo_cancel_label"),
                new CancelButtonListener(presenter, dialog));
        dialog.show();
    }

    /**
     * Needs a prior showQuestionDialog call, because errorLabel is unset until then.
     */
    static void showError(FindAccountPresenter presenter, String msg) {
        presenter.errorLabel.setText(msg);
        presenter.errorLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new dialog on every call, so loadingDialog always refers to the latest one shown.
     */
    final void showLoading() {
        this.cancelled = false;
        this.loadingDialog = new LoadingDialog(this.activity);
        this.loadingDialog.setMessage(ResourceHelper.getString("vivo_loading_handle_message"));
        this.loadingDialog.setOnKeyListener(new LoadingKeyListener(this));
        this.loadingDialog.show();
    }

    static void requestByUuid(FindAccountPresenter presenter) {
        presenter.showLoading();
        HashMap params = new HashMap();
        params.put("uuid", presenter.uuid);
        UrlUtils.addCommonParams(presenter.activity, presenter.packageName, params);
        RequestDispatcher.addEntityRequest(presenter.activity, Request.Method.POST, RequestUrls.FIND_BY_UUID_URL, params,
                new UuidResponseListener(presenter), new UuidParser(presenter, presenter.activity));
    }

    /**
     * Always returns true, so a key listener can return the result to mark the key as handled.
     */
    static boolean markCancelled(FindAccountPresenter presenter) {
        presenter.cancelled = true;
        return true;
    }

    @Override
    protected final void initView(View rootView) {
        this.totalLayout = ResourceHelper.findView("vivo_find_account_total_layout", rootView);
        this.accountInput = (EditText) findView("vivo_find_account_input");
        this.nextButton = (Button) findView("vivo_find_next_btn");
        this.nextButton.setOnClickListener(new FindNextClickListener(this));
    }

    public final void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // Disables the next button; nothing in this class enables it again.
        this.nextButton.setEnabled(false);
    }

    public final void setCallback(FindAccountListener callback) {
        this.callback = callback;
    }

    @Override
    protected final void bindData(Object params) {
    }

    /**
     * The account is taken from accountInfo in the order phone number, email, name, and is also
     * written into the field. Without accountInfo, the trimmed field text is used instead.
     */
    public final void requestFindWay() {
        String account = null;
        if (this.accountInfo != null) {
            account = this.accountInfo.getPhoneNum();
            if (TextUtils.isEmpty(account)) {
                account = this.accountInfo.getEmail();
            }
            if (TextUtils.isEmpty(account)) {
                account = this.accountInfo.getName();
            }
            this.accountInput.setText(account);
        } else {
            account = this.accountInput.getEditableText().toString().trim();
        }
        Logger.debug("FindAccountPresenter", "requestFindWay, account = " + account);
        boolean valid = true;
        // Only 3 to 50 characters pass. For example, a 55-character entry is cut to 50 in the
        // field and a toast is shown, but no request is sent until the user submits again.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this.activity, ResourceHelper.getString("vivo_account_num_empty_wrong"), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (account.length() > 50) {
            String truncated = account.substring(0, 50);
            this.accountInput.setText(truncated);
            this.accountInput.setSelection(truncated.length());
            Toast.makeText(this.activity, ResourceHelper.getString("vivo_account_num_more_wrong"), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (account.length() < 3) {
            Toast.makeText(this.activity, ResourceHelper.getString("vivo_account_num_less_wrong"), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        if (valid) {
            showLoading();
            HashMap params = new HashMap();
            params.put("account", account);
            UrlUtils.addCommonParams(this.activity, this.packageName, params);
            // The success listener receives the account string that was submitted.
            RequestDispatcher.addEntityRequest(this.activity, Request.Method.POST, RequestUrls.FIND_ACCOUNT_URL, params,
                    new FindAccountSuccessListener(this, account), new FindAccountParser(this, this.activity));
        }
    }

    public final void showLayout() {
        this.totalLayout.setVisibility(View.VISIBLE);
    }

    public final void hideLayout() {
        this.totalLayout.setVisibility(View.GONE);
    }
}
