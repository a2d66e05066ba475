package com.vivo.sdkplugin.account.presenter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the loading dialog closes it and marks the request's result to be ignored. */
final class LoadingKeyListener implements DialogInterface.OnKeyListener {
    final FindAccountPresenter presenter;

    LoadingKeyListener(FindAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys are left to the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        FindAccountPresenter.dismissLoading(this.presenter);
        // The response listeners check cancelled and drop the reply. The result is returned as
        // whether back was consumed.
        return FindAccountPresenter.markCancelled(this.presenter);
    }
}
