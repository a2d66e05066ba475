/*
 * Shows the selected email icon whenever the field has text, and caps the email field at 40
 * characters.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.unionsdk.ResourceHelper;

final class EmailTextWatcher implements TextWatcher {
    final EmailRegisterPresenter owner;

    EmailTextWatcher(EmailRegisterPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            this.owner.emailIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_mail_register_icon",
                    "drawable"));
        } else {
            this.owner.emailIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_mail_register_icon_select",
                    "drawable"));
        }
        // Replacing the text fires this watcher again, but with exactly 40 characters, so the cap
        // is not applied twice. For example, pasting 45 characters keeps the first 40 and puts the
        // cursor at position 40.
        if (s.length() > 40) {
            String oldText = s.subSequence(0, 40).toString();
            this.owner.emailInput.setText(oldText);
            this.owner.emailInput.setSelection(oldText.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
