package com.vivo.sdkplugin.account.presenter;

import android.view.View;

/** The feedback form behind a picture item: told which item's delete button was tapped. */
public interface FeedPicListener {
    /**
     * itemLayout is the item holding the button; tag is the button's own tag.
     */
    void onPicDelete(View itemLayout, Object tag);
}
