/*
 * Drives the email registration section. It finds its views by name and wires the protocol link,
 * the email field and the next button to helper objects that receive this presenter. It also shows
 * or hides the whole section on request. The listener, emailInput and emailIcon fields are
 * package-visible so those helpers can reach them.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.unionsdk.track.TrackReporter;

public final class EmailRegisterPresenter extends BasePresenter {
    Activity activity;
    EmailRegisterListener listener;
    String packageName;
    EditText emailInput;
    private Button nextButton;
    ImageView emailIcon;
    private TextView protocolView;
    private View layout;

    public EmailRegisterPresenter(Activity activity, String packageName, View rootView) {
        super(rootView);
        this.activity = activity;
        this.packageName = packageName;
    }

    public final void setListener(EmailRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void initView(View rootView) {
        this.layout = findView("vivo_email_register_total_layout");
        this.protocolView = (TextView) findView("vivo_user_protocol_view");
        this.emailInput = (EditText) findView("account_name_input");
        this.nextButton = (Button) findView("email_register_next_btn");
        this.emailIcon = (ImageView) findView("vivo_email_icon");
        // Each helper gets this presenter, so it can read emailInput and emailIcon and forward
        // events to the listener set through setListener.
        this.protocolView.setOnClickListener(new ProtocolClickListener(this));
        this.emailInput.addTextChangedListener(new EmailTextWatcher(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Each call logs track event 010. For overseas users the protocol link is set to GONE, so it
     * takes no space in the layout.
     */
    public final void showRegister(boolean isOverSea) {
        TrackReporter.addAccountTrackEvent(this.context, "010", "--", this.packageName, null);
        this.layout.setVisibility(View.VISIBLE);
        if (isOverSea) {
            this.protocolView.setVisibility(View.GONE);
        } else {
            this.protocolView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideRegister() {
        this.layout.setVisibility(View.GONE);
    }

    @Override
    protected final void bindData(Object params) {
    }
}
