/*
 * Stores whether the code field holds a valid code in the page's codeValid flag. The bind button
 * is enabled only when that flag and the accountValid flag kept by the account watcher are both
 * true.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.sdkplugin.account.utils.AccountValidator;

/**
 * Watches the verification code field.
 */
final class BindCodeWatcher implements TextWatcher {
    final BindPhonePage activity;

    BindCodeWatcher(BindPhonePage activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        boolean bindEnabled = true;
        if (TextUtils.isEmpty(editable.toString()) || !AccountValidator.isValidVerifyCode(editable.toString())) {
            activity.codeValid = false;
        } else {
            // Only a valid code moves the cursor to its end; an invalid one leaves the selection
            // where it is.
            activity.codeInput.setSelection(editable.length());
            activity.codeValid = true;
        }
        if (!activity.accountValid || !activity.codeValid) {
            bindEnabled = false;
        }
        activity.bindButton.setEnabled(bindEnabled);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
