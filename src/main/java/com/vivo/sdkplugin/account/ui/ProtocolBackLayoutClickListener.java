package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The area around the protocol page's back button: closes the page as the button does. */
final class ProtocolBackLayoutClickListener implements View.OnClickListener {
    final UserProtocolPage page;

    ProtocolBackLayoutClickListener(UserProtocolPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Gives the back button a larger touch area with the same effect.
        this.page.finishPage();
    }
}
