package com.vivo.sdkplugin.account.ui;

/** Run a little after the protocol has loaded: fades the page's progress bar out. */
final class ProgressHideRunnable implements Runnable {
    final UserProtocolPage page;

    ProgressHideRunnable(UserProtocolPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // The fade itself lives in the page; this only delays it.
        UserProtocolPage.fadeOutProgress(this.page);
    }
}
