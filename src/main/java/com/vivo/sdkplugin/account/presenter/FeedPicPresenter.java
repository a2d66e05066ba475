/*
 * Binds one feedback picture item. initView finds the item, image and delete views, makes the
 * delete button and image area visible, and routes delete clicks to a listener object that
 * receives this presenter. bindData then shows the item's bitmap.
 */
package com.vivo.sdkplugin.account.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.account.FeedItem;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ResourceHelper;

public final class FeedPicPresenter extends BasePresenter {
    private ImageView deleteButton;
    private ImageView feedImage;
    private RelativeLayout imageLayout;
    RelativeLayout itemLayout;
    FeedPicListener listener;

    public FeedPicPresenter(View itemView) {
        super(itemView);
    }

    public final void setListener(FeedPicListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void initView(View view) {
        Logger.info("FeedPicPresenter", "-------onCreate()---------");
        // Views are looked up by resource name inside the given item view.
        this.itemLayout = (RelativeLayout) view.findViewById(ResourceHelper.getResourceId("vivo_feed_img_item_layout",
                "id"));
        this.imageLayout = (RelativeLayout) view.findViewById(ResourceHelper.getResourceId("vivo_feed_img_layout",
                "id"));
        this.feedImage = (ImageView) view.findViewById(ResourceHelper.getResourceId("vivo_feed_img", "id"));
        this.deleteButton = (ImageView) view.findViewById(ResourceHelper.getResourceId("vivo_delete_btn", "id"));
        this.deleteButton.setVisibility(View.VISIBLE);
        this.imageLayout.setVisibility(View.VISIBLE);
        // The click helper gets this presenter, so it can reach the listener set through
        // setListener.
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected final void bindData(Object params) {
        // params must be a FeedItem. Its tag is stored on the delete button, so each delete click
        // carries that item's tag.
        FeedItem item = (FeedItem) params;
        this.deleteButton.setTag(item.getTag());
        this.feedImage.setImageBitmap(item.getBitmap());
    }
}
