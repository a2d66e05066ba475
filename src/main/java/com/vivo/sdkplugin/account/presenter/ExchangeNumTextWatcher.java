/*
 * Caps the FindInfoPresenter field stored as emailInput at 40 characters.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextWatcher;

final class ExchangeNumTextWatcher implements TextWatcher {
    final FindInfoPresenter owner;

    ExchangeNumTextWatcher(FindInfoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Text longer than 40 is cut to its first 40 characters and the cursor moves to the end.
        // The setText call re-enters this method with length 40, which ends the loop.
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
