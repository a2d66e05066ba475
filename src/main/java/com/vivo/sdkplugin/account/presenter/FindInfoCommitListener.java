/*
 * Click handler for the appeal's commit button, leaving all the work to the presenter's
 * commitInfo.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;

final class FindInfoCommitListener implements View.OnClickListener {
    final FindInfoPresenter presenter;

    FindInfoCommitListener(FindInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        FindInfoPresenter.commitInfo(this.presenter);
    }
}
