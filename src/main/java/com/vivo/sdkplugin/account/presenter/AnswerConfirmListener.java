/*
 * Click handler for the confirm button of the answer dialog. It reads the answer field when
 * clicked and passes it to the presenter's answer check, together with the dialog and account
 * given at construction.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;
import android.widget.EditText;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.ui.CommonDialog;

/** Sends the typed answer to the question on show. */
final class AnswerConfirmListener implements View.OnClickListener {
    final FindAccountPresenter presenter;
    final EditText answerInput;
    final CommonDialog dialog;
    final AccountInfo account;

    AnswerConfirmListener(FindAccountPresenter presenter, EditText answerInput, CommonDialog dialog, AccountInfo account) {
        this.presenter = presenter;
        this.answerInput = answerInput;
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        // Spaces around the answer are trimmed before the check, so " blue " is sent as "blue".
        FindAccountPresenter.verifyAnswer(this.presenter, this.answerInput.getText().toString().trim(), this.dialog, this.account);
    }
}
