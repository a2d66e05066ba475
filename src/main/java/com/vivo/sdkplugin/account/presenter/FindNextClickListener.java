/*
 * Click handler for the next button of the account step, leaving all the work to the presenter's
 * requestFindWay.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;

final class FindNextClickListener implements View.OnClickListener {
    final FindAccountPresenter presenter;

    FindNextClickListener(FindAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.requestFindWay();
    }
}
