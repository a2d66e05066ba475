/*
 * Forwards the demo's Pay button click to the activity, which starts the order-and-pay task.
 */
package com.vivo.sdkplugin;

import android.view.View;

/** The demo's Pay button. */
final class PayClickListener implements View.OnClickListener {
    final TestActivity activity;

    PayClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pay();
    }
}
