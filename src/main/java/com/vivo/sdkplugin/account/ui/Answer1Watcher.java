/*
 * Keeps the page's question1Filled flag in step with whether the first answer field holds any
 * text. updateConfirmButton then re-evaluates the confirm button from all three flags and the
 * chosen questions.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class Answer1Watcher implements TextWatcher {
    final BindQuestionsPage activity;

    Answer1Watcher(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only a zero-length field counts as empty, so a single space marks the answer as filled.
        if (TextUtils.isEmpty(editable)) {
            activity.question1Filled = false;
        } else {
            activity.question1Filled = true;
        }
        BindQuestionsPage.updateConfirmButton(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
