/*
 * Builds a dialog with no title bar from the vivo_common_dialog layout. Callers set the title,
 * inflate a layout into the vivo_dialog_content view and set the buttons they need, and every
 * lookup finds its view by name under the root view through ResourceHelper.
 */
package com.vivo.unionsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.unionsdk.ResourceHelper;

/** The SDK's dialog: a title, a content layout and up to three buttons, each shown once set. */
public class CommonDialog extends Dialog {
    private final View rootView;

    public CommonDialog(Context context) {
        super(context);
        // This has to come before setContentView, because the platform accepts window features
        // only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = ResourceHelper.inflateLayout("vivo_common_dialog", null);
        setContentView(rootView);
    }

    /** Inflates the named layout as the dialog's content and returns it. */
    public View inflateContent(String layoutName) {
        // The content view is passed as the parent to inflateLayout, and whatever that call
        // returns is handed back as it is.
        return ResourceHelper.inflateLayout(layoutName,
                (ViewGroup) ResourceHelper.findView("vivo_dialog_content", rootView));
    }

    public void setDialogTitle(String title) {
        ((TextView) ResourceHelper.findView("vivo_dialog_title", rootView)).setText(title);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton("vivo_dialog_positive", text, listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        setButton("vivo_dialog_neutral", text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton("vivo_dialog_negative", text, listener);
    }

    /**
     * The three setters share this method and differ only in the view name. Calling one again
     * replaces its text and listener, and nothing in this class hides a button once it is shown.
     */
    private void setButton(String name, String text, View.OnClickListener listener) {
        Button button = (Button) ResourceHelper.findView(name, rootView);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
