package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** Slot 3's question row: offers the unchosen system questions for slot 3. */
final class Question3ClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    Question3ClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // state must be set before the dialog opens; the item listener reads it to pick slot 3's
        // inputs.
        activity.state = 3;
        BindQuestionsPage.showQuestionDialog(activity);
    }
}
