/*
 * Shows a dialog with no title bar, built from the vivo_loading_dialog layout, whose message text
 * is found by name and can be set.
 */
package com.vivo.unionsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;

/** A spinner with a message, shown while a request runs. */
public class LoadingDialog extends Dialog {
    private final View rootView;

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features have to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog does not dismiss it, but the back key still can.
        setCanceledOnTouchOutside(false);
        rootView = ResourceHelper.inflateLayout("vivo_loading_dialog", null);
        setContentView(rootView);
    }

    public void setMessage(String message) {
        ((TextView) ResourceHelper.findView("vivo_loading_message", rootView)).setText(message);
    }
}
