/*
 * Limits the subject field to 40 characters by replacing longer text with its first 40 characters
 * and moving the cursor to the end.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputLimit40Watcher implements TextWatcher {
    final UserFeedBackActivity activity;

    InputLimit40Watcher(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {
            int length = editable.length();
            if (length > 40) {
                String substring = editable.subSequence(0, 40).toString();
                // setText triggers afterTextChanged once more; the text is then 40 long, so the
                // check fails and the cycle ends. Example: 45 characters become the first 40.
                activity.subjectInput.setText(substring);
                activity.subjectInput.setSelection(substring.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
