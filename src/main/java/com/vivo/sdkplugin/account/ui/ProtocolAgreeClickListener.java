package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** The protocol page's agree button: closes the page. */
final class ProtocolAgreeClickListener implements View.OnClickListener {
    final UserProtocolPage page;

    ProtocolAgreeClickListener(UserProtocolPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Agreeing only closes the page; nothing is recorded here.
        this.page.finishPage();
    }
}
