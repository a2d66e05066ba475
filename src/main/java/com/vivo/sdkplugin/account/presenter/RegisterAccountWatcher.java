/*
 * After each edit of the registration account input, it switches the phone icon between its plain
 * and selected drawables and caps the input at 11 characters. It changes only views owned by
 * RegisterCommitPresenter.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.unionsdk.ResourceHelper;

final class RegisterAccountWatcher implements TextWatcher {
    final RegisterCommitPresenter presenter;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    RegisterAccountWatcher(RegisterCommitPresenter registerCommitPresenter) {
        this.presenter = registerCommitPresenter;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An empty field shows the plain icon and any text shows the selected one.
        if (TextUtils.isEmpty(editable)) {
            this.presenter.phoneIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_phone_register_icon", "drawable"));
        } else {
            this.presenter.phoneIcon.setBackgroundResource(ResourceHelper.getResourceId("vivo_phone_register_icon_select", "drawable"));
        }
        // Truncating through setText runs this method again with 11 characters; that pass only
        // sets the selected icon again. A 12-digit paste keeps the first 11 digits.
        if (editable.length() > 11) {
            String text = editable.subSequence(0, 11).toString();
            this.presenter.accountInput.setText(text);
            this.presenter.accountInput.setSelection(text.length());
        }
    }
}
