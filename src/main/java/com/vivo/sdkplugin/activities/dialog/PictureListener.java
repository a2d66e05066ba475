package com.vivo.sdkplugin.activities.dialog;

import android.view.View;

import com.vivo.sdkplugin.activities.bean.ActsLoginPicture;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;

/** The picture campaign: the picture (tagged with it) opens its detail; the picture or close ends the dialog. */
final class PictureListener implements View.OnClickListener {
    final ActivitiesLoginDialog owner;

    PictureListener(ActivitiesLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only the picture has a tag; PicturePresenter always sets one, even when no activityId
        // came in the params.
        if (v.getTag() != null) {
            ActivitiesUtils.openDetail(this.owner.getActivity(), this.owner.getPkgName(),
                    ((ActsLoginPicture) v.getTag()).getActivityId());
        }
        this.owner.finish();
    }
}
