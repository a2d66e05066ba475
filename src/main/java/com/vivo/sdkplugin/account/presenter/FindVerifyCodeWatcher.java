/*
 * Enables the verify-code presenter's button through its ButtonStateListener only while the input
 * holds a valid verify code, and disables it otherwise.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.sdkplugin.account.utils.AccountValidator;

final class FindVerifyCodeWatcher implements TextWatcher {
    final FindVerifyCodePresenter presenter;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    FindVerifyCodeWatcher(FindVerifyCodePresenter findVerifyCodePresenter) {
        this.presenter = findVerifyCodePresenter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // With no listener set, edits change nothing.
        if (this.presenter.listener != null) {
            // Empty text and text rejected by isValidVerifyCode both disable the button and skip
            // moving the cursor.
            if (TextUtils.isEmpty(editable.toString()) || !AccountValidator.isValidVerifyCode(editable.toString())) {
                this.presenter.listener.setButtonEnabled(false);
                return;
            }
            // For a valid code the cursor is moved to the end before the button is enabled.
            this.presenter.phoneInput.setSelection(editable.length());
            this.presenter.listener.setButtonEnabled(true);
        }
    }
}
