/*
 * Closes a detail dialog on click, since finish ends the activity that hosts the dialog.
 */
package com.vivo.unionsdk.ui;

import android.view.View;

/** The detail dialog's close button. */
final class DetailCloseListener implements View.OnClickListener {
    final BaseDetailDialog owner;

    DetailCloseListener(BaseDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.finish();
    }
}
