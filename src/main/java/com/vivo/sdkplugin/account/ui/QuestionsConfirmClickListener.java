package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The title's confirm button: submits what changed, or closes when nothing did. */
final class QuestionsConfirmClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    QuestionsConfirmClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // submitQuestions decides whether anything changed; this only forwards the tap.
        BindQuestionsPage.submitQuestions(activity);
    }
}
