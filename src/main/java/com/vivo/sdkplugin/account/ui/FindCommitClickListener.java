package com.vivo.sdkplugin.account.ui;

import android.view.View;

/** Commits the new password on the recovery page. */
final class FindCommitClickListener implements View.OnClickListener {
    final FindPasswordPage page;

    FindCommitClickListener(FindPasswordPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // This button starts disabled; only the page's setCommitEnabled turns it on.
        this.page.setNewPwdPresenter.commit();
    }
}
