package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The title's back arrow: closes the page without submitting. */
final class QuestionsBackClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    QuestionsBackClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Leaves without sending anything chosen or typed.
        activity.finishPage();
    }
}
