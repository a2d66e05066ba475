/*
 * Collects a phone number and a second contact value for account recovery and submits them.
 * bindData supplies the base request parameter map. The right title button then triggers
 * commitInfo, which adds the trimmed phone and email values, shows a loading dialog and posts the
 * map. Two text watchers cap the phone field at 11 characters and the other field at 40.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.unionsdk.RequestUrls;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.ui.LoadingDialog;

import java.util.HashMap;

public final class FindInfoPresenter extends BasePresenter {
    EditText emailInput;
    EditText phoneInput;
    Activity activity;
    /**
     * Set only by bindData; commitInfo does nothing while it is null.
     */
    HashMap params;
    private TextView rightButton;
    String packageName;
    LoadingDialog loadingDialog;
    private View totalLayout;

    public FindInfoPresenter(Activity activity, String packageName, View rootView) {
        super(rootView);
        this.activity = activity;
        this.packageName = packageName;
    }

    static void commitInfo(FindInfoPresenter presenter) {
        if (presenter.params != null) {
            presenter.loadingDialog = new LoadingDialog(presenter.activity);
            presenter.loadingDialog.setMessage(ResourceHelper.getString("vivo_loading_handle_message"));
            presenter.loadingDialog.show();
            String phone = presenter.phoneInput.getEditableText().toString().trim();
            String email = presenter.emailInput.getEditableText().toString().trim();
            // The values are written into the map passed to bindData, so a second commit
            // overwrites the earlier values in that same map.
            presenter.params.put("phonenum", phone);
            presenter.params.put("email", email);
            UrlUtils.addCommonParams(presenter.activity, presenter.packageName, presenter.params);
            // This overload takes no HTTP method argument, unlike the other requests in these
            // presenters.
            RequestDispatcher.addEntityRequest(presenter.activity, RequestUrls.COMMIT_FIND_INFO_URL, presenter.params,
                    new CommitResponseListener(presenter), new FindInfoCommitParser(presenter, presenter.activity));
        }
    }

    static void dismissLoading(FindInfoPresenter presenter) {
        if (presenter.loadingDialog != null && !presenter.activity.isFinishing()) {
            presenter.loadingDialog.dismiss();
        }
    }

    @Override
    protected final void initView(View rootView) {
        this.totalLayout = ResourceHelper.findView("vivo_find_info_commit_total_layout", rootView);
        this.rightButton = (TextView) findView("titleRightBtn");
        this.phoneInput = (EditText) findView("phone_num_input");
        // The field named exchange_num_input is the one stored as emailInput and sent as the email
        // parameter.
        this.emailInput = (EditText) findView("exchange_num_input");
        this.rightButton.setOnClickListener(new FindInfoCommitListener(this));
        this.phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
        this.emailInput.addTextChangedListener(new ExchangeNumTextWatcher(this));
    }

    @Override
    protected final void bindData(Object params) {
        this.params = (HashMap) params;
    }

    public final void showLayout() {
        this.totalLayout.setVisibility(View.VISIBLE);
    }

    public final void hideLayout() {
        this.totalLayout.setVisibility(View.GONE);
    }
}
