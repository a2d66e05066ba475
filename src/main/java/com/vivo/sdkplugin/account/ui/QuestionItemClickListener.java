package com.vivo.sdkplugin.account.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A question picked in the dialog goes into the slot whose row opened it (the page's state); that
 * slot's answer is cleared, since it answered the old question.
 */
final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final BindQuestionsPage activity;

    QuestionItemClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes showQuestions, the list the dialog shows.
        String question = (String) activity.showQuestions.get(position);
        // Any state other than 1 or 2 falls through to slot 3.
        TextView questionInput = activity.state == 1 ? activity.question1Input
                : activity.state == 2 ? activity.question2Input : activity.question3Input;
        EditText answerInput = activity.state == 1 ? activity.answer1Input
                : activity.state == 2 ? activity.answer2Input : activity.answer3Input;
        questionInput.setText(question);
        // The key carries the slot number: slot 2 stores under "key_questions2".
        activity.questionMap.put("key_questions" + activity.state, question);
        answerInput.setText("");
        // Rechecked after the answer is cleared, since the slot's answer is now empty.
        BindQuestionsPage.updateConfirmButton(activity);
        activity.questionDialog.dismiss();
    }
}
