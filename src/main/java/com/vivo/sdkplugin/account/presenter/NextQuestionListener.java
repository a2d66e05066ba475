/*
 * Click handler that moves the questions dialog through the presenter's question list, sharing
 * questionIndex with the presenter.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;

/** Shows the next question (after the last, the first again) with an empty answer and no error. */
final class NextQuestionListener implements View.OnClickListener {
    final FindAccountPresenter presenter;
    final TextView infoLabel;
    final EditText answerInput;

    NextQuestionListener(FindAccountPresenter presenter, TextView infoLabel, EditText answerInput) {
        this.presenter = presenter;
        this.infoLabel = infoLabel;
        this.answerInput = answerInput;
    }

    @Override
    public final void onClick(View view) {
        // The modulo wraps the index, so with three questions index 2 becomes (2 + 1) % 3 = 0.
        // OpenIdResponseListener shows the dialog only for a non-empty list, so the size is never
        // zero here.
        this.presenter.questionIndex = (this.presenter.questionIndex + 1) % this.presenter.questions.size();
        // The label numbers questions from one, so index 0 shows as 1.
        this.infoLabel.setText(String.format(ResourceHelper.getString("vivo_question_pref_tips"),
                Integer.valueOf(this.presenter.questionIndex + 1), this.presenter.questions.get(this.presenter.questionIndex)));
        this.answerInput.setText("");
        this.presenter.errorLabel.setVisibility(View.GONE);
    }
}
