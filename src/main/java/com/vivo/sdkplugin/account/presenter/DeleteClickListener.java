package com.vivo.sdkplugin.account.presenter;

import android.view.View;

/** A picture's delete button: hands the item's layout and the button's tag to the form. */
final class DeleteClickListener implements View.OnClickListener {
    final FeedPicPresenter presenter;

    DeleteClickListener(FeedPicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        // The button's tag is passed through untouched; the form decides what it means.
        this.presenter.listener.onPicDelete(this.presenter.itemLayout, view.getTag());
    }
}
