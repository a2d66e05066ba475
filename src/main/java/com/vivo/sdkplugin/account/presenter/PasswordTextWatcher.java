/*
 * Keeps the password row of the shared account form presenter in step with its content, updating
 * the secret icon drawable and the clear button's visibility after every edit.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/**
 * Same toggle for the password field, except that the clear button is INVISIBLE, so it keeps its
 * space when hidden.
 */
final class PasswordTextWatcher implements TextWatcher {
    final AccountFormPresenter owner;

    PasswordTextWatcher(AccountFormPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty text, including clearing everything, hides the clear button and returns early, so
        // the selected branch below runs only for non-empty text.
        if (TextUtils.isEmpty(s)) {
            this.owner.passwordClear.setVisibility(View.INVISIBLE);
            this.owner.passwordIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_secret_icon_unselected",
                    "drawable"));
            return;
        }
        this.owner.passwordIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_secret_icon_selected",
                "drawable"));
        this.owner.passwordClear.setVisibility(View.VISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
