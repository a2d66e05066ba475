/*
 * Input filter for the bind-questions answers. It rejects any insertion that holds a surrogate
 * char and shows a notice through the host activity.
 */
package com.vivo.sdkplugin.account.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceHelper;

/** Refuses input that holds emoji (characters outside the basic plane) and says so. */
final class AnswerInputFilter implements InputFilter {
    final BindQuestionsPage activity;

    AnswerInputFilter(BindQuestionsPage activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // A surrogate half marks a character above U+FFFF, as most emoji are, and a single one
            // in the inserted range rejects the whole insertion.
            if (Character.isSurrogate(source.charAt(i))) {
                Toast.makeText(activity.hostActivity, ResourceHelper.getString("vivo_bind_questions_no_emoji"), Toast.LENGTH_SHORT).show();
                // The empty replacement drops the input, while returning null at the end keeps the
                // input unchanged.
                return "";
            }
        }
        return null;
    }
}
