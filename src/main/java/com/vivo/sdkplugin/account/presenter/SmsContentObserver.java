/*
 * Content observer for the SMS inbox. On each change notice it reads the newest message body on
 * the handler's thread and writes the first standalone six-digit run into the presenter's
 * phoneInput.
 */
package com.vivo.sdkplugin.account.presenter;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** On a change in the SMS store, fills the code field with the 6-digit code of the newest message. */
final class SmsContentObserver extends ContentObserver {
    final FindVerifyCodePresenter presenter;
    final Activity activity;

    SmsContentObserver(FindVerifyCodePresenter presenter, Activity activity, Handler handler) {
        super(handler);
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Asks only for the body column, sorted newest first by date, so the first row is the most
        // recent message.
        Cursor cursor = this.activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] {"body"}, null, null, "date desc");
        if (cursor == null) {
            // A null cursor ends the call and leaves the field as it is.
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // The lookarounds keep longer numbers out: "code 482913." gives 482913, while
                // "1234567" gives nothing, because every six-digit run in it touches another
                // digit.
                Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(cursor.getString(0));
                if (matcher.find()) {
                    this.presenter.phoneInput.setText(matcher.group());
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading the body or setting the
            // text throws.
            cursor.close();
        }
    }
}
