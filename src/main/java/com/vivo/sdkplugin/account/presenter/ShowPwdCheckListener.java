/*
 * Check-change listener that switches the transformation of the presenter's new and confirm
 * password fields together, so both always share one visibility.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/** Shows both passwords in plain text while checked, masked otherwise. */
final class ShowPwdCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FindSetNewPwdPresenter presenter;

    ShowPwdCheckListener(FindSetNewPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both fields must already be set on the presenter when the box is toggled, since each one
        // is used without a check.
        for (EditText input : new EditText[] {this.presenter.newPwdInput, this.presenter.confirmPwdInput}) {
            input.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character (at 5 for "abc12"), so typing continues at
            // the end after the switch.
            input.setSelection(input.getText().length());
        }
    }
}
