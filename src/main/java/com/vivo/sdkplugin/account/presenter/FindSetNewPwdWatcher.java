/*
 * Checks the new-password field after each edit and keeps the confirm field's state in step, since
 * a match depends on both texts. It caps input at 16 characters, sets newPwdPass and the marker,
 * updates confirmPwdPass when the two texts now match or stop matching, and ends by calling
 * checkCommitBtn.
 */
package com.vivo.sdkplugin.account.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vivo.sdkplugin.account.utils.AccountValidator;

final class FindSetNewPwdWatcher implements TextWatcher {
    final FindSetNewPwdPresenter presenter;

    FindSetNewPwdWatcher(FindSetNewPwdPresenter findSetNewPwdPresenter) {
        this.presenter = findSetNewPwdPresenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Truncating through setText runs this method again with 16 characters, and the checks
        // below then run on that text.
        if (editable.length() > 16) {
            text = editable.subSequence(0, 16).toString();
            this.presenter.newPwdInput.setText(text);
            this.presenter.newPwdInput.setSelection(text.length());
        }
        // The checks use the capped text as typed, not trimmed; an empty, invalid or too-simple
        // password clears the mark and blocks commit.
        if (TextUtils.isEmpty(text) || !AccountValidator.isValidPassword(text) || AccountValidator.isSimplePassword(text)) {
            this.presenter.newPwdPass = false;
            this.presenter.newPwdInput.setError(null, null);
        } else {
            this.presenter.newPwdPass = true;
            this.presenter.newPwdInput.setError(null, this.presenter.passBg);
            // The confirmation is compared only once the new password itself passes.
            String confirmText = this.presenter.confirmPwdInput.getEditableText().toString();
            // A confirmation that had passed but no longer matches loses its flag and gets
            // errorBg. For example, changing the new password from "abcd1234" to "abcd12345" while
            // the confirmation is "abcd1234" does this.
            if (!text.equals(confirmText) && this.presenter.confirmPwdPass) {
                this.presenter.confirmPwdPass = false;
                this.presenter.confirmPwdInput.setError(null, this.presenter.errorBg);
            } else if (text.equals(confirmText)) {
                this.presenter.confirmPwdInput.setError(null, this.presenter.passBg);
                this.presenter.confirmPwdPass = true;
            }
        }
        // Run on every path so the commit button follows the updated flags.
        FindSetNewPwdPresenter.checkCommitBtn(this.presenter);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
