/*
 * Shows a progress dialog with no title bar whose one button and back key report to an optional
 * DialogListener. The dialog acts as its own click and key listener, and both are wired once in
 * the constructor.
 */
package com.vivo.unionsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vivo.sdkplugin.account.ui.DialogListener;
import com.vivo.unionsdk.ResourceHelper;

/** A spinner with a message while an account logs in, and a button shown when a message asks for one. */
public class LoginProgressDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    private final View rootView;
    private DialogListener dialogListener;

    public LoginProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does not dismiss it; the back key still cancels it unless onKey consumes
        // the press.
        setCanceledOnTouchOutside(false);
        rootView = ResourceHelper.inflateLayout("vivo_login_progress_dialog", null);
        setContentView(rootView);
        ResourceHelper.findView("vivo_login_progress_btn", rootView).setOnClickListener(this);
        setOnKeyListener(this);
    }

    public void setMessage(String message) {
        ((TextView) ResourceHelper.findView("vivo_login_progress_message", rootView)).setText(message);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the button.
     */
    public void setButtonVisibility(int visibility) {
        ResourceHelper.findView("vivo_login_progress_btn", rootView).setVisibility(visibility);
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click does nothing.
        if (dialogListener != null) {
            dialogListener.onButtonClick();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key only when a listener is set and its onBackKey returns true. Any
        // other key, or a false answer, falls through to the dialog's default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && dialogListener != null && dialogListener.onBackKey();
    }
}
