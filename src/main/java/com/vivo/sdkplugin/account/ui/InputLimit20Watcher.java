/*
 * Caps the contact field at 20 characters: after each edit, longer text is cut back to its first
 * 20 characters and the cursor goes to the end.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputLimit20Watcher implements TextWatcher {
    final UserFeedBackActivity activity;

    InputLimit20Watcher(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(editable)) {
            int length = editable.length();
            if (length > 20) {
                String substring = editable.subSequence(0, 20).toString();
                // Rewriting the text fires the text watchers again, but with exactly 20 characters
                // no further cut happens. Example: pasting 25 characters keeps the first 20.
                activity.contactInput.setText(substring);
                activity.contactInput.setSelection(substring.length());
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
