/*
 * Click handler for the game details form, where the presenter checks and collects the fields.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;

/** Hands the game details on once every field is filled in. */
final class FindInfoSubmitListener implements View.OnClickListener {
    final FindInfoInputPresenter presenter;

    FindInfoSubmitListener(FindInfoInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // checkInputs runs first, and nothing is handed on when no listener is set.
        if (FindInfoInputPresenter.checkInputs(this.presenter) && this.presenter.listener != null) {
            this.presenter.listener.onInfoInput(FindInfoInputPresenter.buildParams(this.presenter));
        }
    }
}
