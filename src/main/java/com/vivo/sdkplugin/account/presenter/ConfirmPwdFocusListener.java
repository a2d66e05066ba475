/*
 * Focus handler on the confirmation field. It only reads the flag, field and error background kept
 * by the presenter.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.TextUtils;
import android.view.View;

import com.vivo.unionsdk.ResourceHelper;

/** Leaving a confirmation that does not pass says that the two passwords differ. */
final class ConfirmPwdFocusListener implements View.OnFocusChangeListener {
    final FindSetNewPwdPresenter presenter;

    ConfirmPwdFocusListener(FindSetNewPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The error shows only when focus leaves, the confirmation has not passed and the field is
        // not empty, so an empty field stays unmarked.
        if (!hasFocus && !this.presenter.confirmPwdPass && !TextUtils.isEmpty(this.presenter.confirmPwdInput.getText())) {
            this.presenter.confirmPwdInput.setError(ResourceHelper.getString("vivo_change_two_pwd_not_same"), this.presenter.errorBg);
        }
    }
}
