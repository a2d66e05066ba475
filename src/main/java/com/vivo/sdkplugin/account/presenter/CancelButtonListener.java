/*
 * Click handler for the cancel button of the questions dialog. It only calls cancel on the dialog
 * it was built with.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;

import com.vivo.unionsdk.ui.CommonDialog;

/** Cancels the questions dialog, as the back key does. */
final class CancelButtonListener implements View.OnClickListener {
    final FindAccountPresenter presenter;
    final CommonDialog dialog;

    CancelButtonListener(FindAccountPresenter presenter, CommonDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
