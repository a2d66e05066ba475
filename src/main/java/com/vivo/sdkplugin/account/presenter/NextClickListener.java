package com.vivo.sdkplugin.account.presenter;

import android.view.View;
import android.widget.Toast;

import com.vivo.sdkplugin.account.utils.AccountValidator;
import com.vivo.unionsdk.ResourceHelper;

/**
 * Next on either registration step: a valid phone number or email address goes to the step's
 * listener, anything else is refused with a toast. One of the two owners is set.
 */
final class NextClickListener implements View.OnClickListener {
    final RegisterCommitPresenter phoneOwner;
    final EmailRegisterPresenter emailOwner;

    /**
     * Exactly one owner is set, so onClick branches on which one is non-null.
     */
    NextClickListener(RegisterCommitPresenter owner) {
        this.phoneOwner = owner;
        this.emailOwner = null;
    }

    NextClickListener(EmailRegisterPresenter owner) {
        this.phoneOwner = null;
        this.emailOwner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A null phoneOwner means this listener was built for the email step.
        if (this.phoneOwner != null) {
            // The text goes to the validator untrimmed.
            String phone = this.phoneOwner.accountInput.getText().toString();
            if (AccountValidator.isPhoneNumber(phone)) {
                this.phoneOwner.listener.onPhoneNext(phone);
            } else {
                // A refused number stays in the field; only the toast is shown.
                Toast.makeText(this.phoneOwner.activity, ResourceHelper.getString("vivo_register_phone_wrong"), Toast.LENGTH_SHORT).show();
            }
        } else {
            String email = this.emailOwner.emailInput.getText().toString();
            if (AccountValidator.isEmail(email)) {
                this.emailOwner.listener.onEmailNext(email);
            } else {
                // A refused address stays in the field; only the toast is shown.
                Toast.makeText(this.emailOwner.activity, ResourceHelper.getString("vivo_register_email_wrong"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
