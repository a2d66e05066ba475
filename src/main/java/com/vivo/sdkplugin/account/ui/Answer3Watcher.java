/*
 * Tracks whether the third answer field holds text in question3Filled. After each edit it asks
 * updateConfirmButton to recompute the confirm button's state.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class Answer3Watcher implements TextWatcher {
    final BindQuestionsPage activity;

    Answer3Watcher(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An empty field clears the flag, which on its own keeps the confirm button disabled.
        if (TextUtils.isEmpty(editable)) {
            activity.question3Filled = false;
        } else {
            activity.question3Filled = true;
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
