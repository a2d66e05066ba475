/*
 * bindData rebuilds an ActsLoginPicture from the string params that
 * ActivitiesCallback.onPictureSaved wrote. It loads the stored file as the image and tags the
 * image with the item. setListener wires the picture and close to one listener, which tells them
 * apart by the tag.
 */
package com.vivo.sdkplugin.activities.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrevex.apps.presenter.BasePresenter;
import com.vivo.sdkplugin.activities.bean.ActsLoginPicture;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;

import java.util.Map;

/**
 * The picture campaign of the login dialog's params: the picture stored at "actsLoginPicUri"; the
 * picture carries the campaign (its "activityId" and "detailUrl") as its tag.
 */
public final class PicturePresenter extends BasePresenter {
    private ImageView picture;
    private View closeButton;

    public PicturePresenter(View view, Activity activity) {
        super(view);
    }

    /**
     * initView must have run first, since both views are found there.
     */
    public final void setListener(View.OnClickListener listener) {
        this.picture.setOnClickListener(listener);
        this.closeButton.setOnClickListener(listener);
    }

    @Override
    protected final void initView(View contentView) {
        this.picture = (ImageView) findView("vivo_acts_pic");
        this.closeButton = findView("vivo_acts_close");
    }

    @Override
    protected final void bindData(Object data) {
        Map params = (Map) data;
        ActsLoginPicture item = new ActsLoginPicture();
        String activityId = (String) params.get("activityId");
        // An empty or missing id skips the parse, so Long.parseLong is never given null or empty
        // text.
        if (!TextUtils.isEmpty(activityId)) {
            item.setActivityId(Long.parseLong(activityId));
        }
        item.setDetailUrl((String) params.get("detailUrl"));
        item.setActsLoginPicUri((String) params.get("actsLoginPicUri"));
        // loadBitmap returns null for an empty path or a missing file, and setImageBitmap(null)
        // leaves the image blank.
        this.picture.setImageBitmap(ActivitiesUtils.loadBitmap(item.getActsLoginPicUri()));
        this.picture.setTag(item);
    }
}
