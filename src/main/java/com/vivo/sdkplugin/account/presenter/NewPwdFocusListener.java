package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/** Leaving a new password that does not pass shows the password rule on the field. */
final class NewPwdFocusListener implements View.OnFocusChangeListener {
    final FindSetNewPwdPresenter presenter;

    NewPwdFocusListener(FindSetNewPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Fires only on losing focus with text that fails the check, so an empty field gets no
        // error and a field still being typed in is not flagged.
        if (!hasFocus && !this.presenter.newPwdPass && !TextUtils.isEmpty(this.presenter.newPwdInput.getText())) {
            this.presenter.newPwdInput.setError(ResourceHelper.getString("vivo_find_pwd_rule"), this.presenter.errorBg);
        }
    }
}
