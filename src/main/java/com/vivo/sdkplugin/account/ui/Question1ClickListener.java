package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** Slot 1's question row: offers the unchosen system questions for slot 1. */
final class Question1ClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    Question1ClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // state must be set before the dialog opens; the item listener reads it to pick slot 1's
        // inputs.
        activity.state = 1;
        BindQuestionsPage.showQuestionDialog(activity);
    }
}
