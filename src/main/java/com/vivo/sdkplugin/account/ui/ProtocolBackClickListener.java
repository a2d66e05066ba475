package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The protocol page's back button: closes the page. */
final class ProtocolBackClickListener implements View.OnClickListener {
    final UserProtocolPage page;

    ProtocolBackClickListener(UserProtocolPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Same action as the agree button and the area around this button.
        this.page.finishPage();
    }
}
