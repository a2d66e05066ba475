/*
 * Caps FindInfoPresenter's phone field at 11 characters.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneNumberTextWatcher implements TextWatcher {
    final FindInfoPresenter owner;

    PhoneNumberTextWatcher(FindInfoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // For example, 12 digits become the first 11 with the cursor at the end. The call that
        // setText triggers again sees length 11 and leaves the text alone.
        if (s.length() > 11) {
            String oldText = s.subSequence(0, 11).toString();
            this.owner.phoneInput.setText(oldText);
            this.owner.phoneInput.setSelection(oldText.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
