/*
 * Runs the phone-number registration screen. initView finds the views and gives this presenter to
 * the protocol link, the email option, the account-input watcher and the next button's handler.
 * setEmailBound reports a tracking event, picks the email option text and protocol visibility, and
 * is the method that makes the whole layout visible; hide hides it again. The listener is set from
 * outside and only stored here.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.track.TrackReporter;

public final class RegisterCommitPresenter extends BasePresenter {
    Activity activity;
    EditText accountInput;
    /**
     * Stored by setListener for the click handlers in this package. Nothing in this class reads
     * it.
     */
    RegisterListener listener;
    ImageView phoneIcon;
    private Button nextBtn;
    String packageName;
    private View totalLayout;
    private TextView emailLayout;
    private TextView protocolView;

    public RegisterCommitPresenter(Activity activity, String packageName, View view) {
        super(view);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    protected final void bindData(Object data) {
        // Only logs the bound data; no view is filled from it.
        Logger.info("RegisterCommitPresenter", "onBind(),--- userInfo:" + data);
    }

    @Override
    protected final void initView(View view) {
        this.emailLayout = (TextView) findView("account_registe_email_layout");
        this.protocolView = (TextView) findView("vivo_user_protocol_view");
        this.totalLayout = findView("vivo_phone_register_total_layout");
        this.accountInput = (EditText) findView("account_name_input");
        this.phoneIcon = (ImageView) findView("vivo_phone_icon");
        this.nextBtn = (Button) findView("phone_register_next_btn");
        this.protocolView.setOnClickListener(new ProtocolClickListener(this));
        this.emailLayout.setOnClickListener(new EmailBindClickListener(this));
        // The watcher switches phoneIcon and caps accountInput at 11 characters.
        this.accountInput.addTextChangedListener(new RegisterAccountWatcher(this));
        this.nextBtn.setOnClickListener(new NextClickListener(this));
    }

    public final void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    public final void setEmailBound(boolean isBound) {
        // The tracking event is reported on every call, whatever the value of isBound.
        TrackReporter.addAccountTrackEvent(this.context, "014", "--", this.packageName, null);
        // When bound, the email option shows the bound text and the protocol link is hidden;
        // otherwise the link is shown and the registration text is used.
        if (isBound) {
            this.emailLayout.setText(ResourceHelper.getString("vivo_email_bind"));
            this.protocolView.setVisibility(View.GONE);
        } else {
            this.protocolView.setVisibility(View.VISIBLE);
            this.emailLayout.setText(ResourceHelper.getString("vivo_account_registe_email"));
        }
        // Making the layout visible happens here rather than in initView, so the screen appears
        // only after the bound state is known.
        this.totalLayout.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        this.totalLayout.setVisibility(View.GONE);
    }
}
