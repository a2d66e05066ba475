package com.vivo.sdkplugin.account.presenter;

import android.content.DialogInterface;

/** A cancelled questions dialog starts again from question 1 next time. */
final class QuestionCancelListener implements DialogInterface.OnCancelListener {
    final FindAccountPresenter presenter;

    QuestionCancelListener(FindAccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only cancelling resets the index. Index 0 is the first question, so the next show of the
     * dialog begins there.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.presenter.questionIndex = 0;
    }
}
