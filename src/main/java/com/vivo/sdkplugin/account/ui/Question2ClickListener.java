package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** Slot 2's question row: offers the unchosen system questions for slot 2. */
final class Question2ClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    Question2ClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // state must be set before the dialog opens; the item listener reads it to pick slot 2's
        // inputs.
        activity.state = 2;
        BindQuestionsPage.showQuestionDialog(activity);
    }
}
