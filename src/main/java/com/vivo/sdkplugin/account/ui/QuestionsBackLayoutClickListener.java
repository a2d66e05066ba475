package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The area around the back arrow: closes the page like the arrow. */
final class QuestionsBackLayoutClickListener implements View.OnClickListener {
    final BindQuestionsPage activity;

    QuestionsBackLayoutClickListener(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Same as the back arrow, over a larger touch area.
        activity.finishPage();
    }
}
