/*
 * Exit callback that finishes the owning TestActivity when exit is confirmed and does nothing on
 * cancel.
 */
package com.vivo.sdkplugin;

import com.vivo.unionsdk.open.VivoExitCallback;

final class ExitCallback implements VivoExitCallback {
    final TestActivity activity;

    ExitCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExitConfirm() {
        activity.finish();
    }

    @Override
    public final void onExitCancel() {
    }
}
