/*
 * Checks the confirm-password field after each edit. It caps the field at 16 characters and sets
 * the presenter's confirmPwdPass flag and the field's marker drawable. It then lets checkCommitBtn
 * re-evaluate the commit button. The result depends on newPwdPass, which FindSetNewPwdWatcher
 * keeps, so the confirmation can pass only once the new password itself has passed.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.sdkplugin.account.utils.AccountValidator;
import com.vivo.unionsdk.ResourceHelper;

final class FindSetConfirmPwdWatcher implements TextWatcher {
    final FindSetNewPwdPresenter presenter;

    FindSetConfirmPwdWatcher(FindSetNewPwdPresenter findSetNewPwdPresenter) {
        this.presenter = findSetNewPwdPresenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String confirmText = editable.toString();
        String newPwdText = this.presenter.newPwdInput.getText().toString();
        // Truncating through setText runs this method again with the 16-character text, so the
        // checks below run on the capped value.
        if (confirmText.length() > 16) {
            confirmText = confirmText.subSequence(0, 16).toString();
            this.presenter.confirmPwdInput.setText(confirmText);
            this.presenter.confirmPwdInput.setSelection(confirmText.length());
        }
        // An empty confirmation, or a new password that has not passed, clears both the flag and
        // any marker.
        if (TextUtils.isEmpty(confirmText) || !this.presenter.newPwdPass) {
            this.presenter.confirmPwdPass = false;
            this.presenter.confirmPwdInput.setError(null, null);
        } else if (confirmText.equals(newPwdText) || confirmText.length() < newPwdText.length()) {
            // Besides matching, the text must pass the same validity and simplicity checks as the
            // new password before it is marked with passBg.
            if (confirmText.equals(newPwdText) && AccountValidator.isValidPassword(confirmText) && !AccountValidator.isSimplePassword(confirmText)) {
                this.presenter.confirmPwdPass = true;
                this.presenter.confirmPwdInput.setError(null, this.presenter.passBg);
            } else {
                this.presenter.confirmPwdInput.setError(null, null);
                this.presenter.confirmPwdPass = false;
            }
        } else {
            // The confirmation is at least as long as the new password but differs from it, so the
            // mismatch message is shown with errorBg.
            this.presenter.confirmPwdPass = false;
            this.presenter.confirmPwdInput.setError(ResourceHelper.getString("vivo_change_two_pwd_not_same"), this.presenter.errorBg);
        }
        // Run on every path so the commit button always follows the latest pair of flags.
        FindSetNewPwdPresenter.checkCommitBtn(this.presenter);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
