package com.vivo.sdkplugin.activities.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vivo.sdkplugin.activities.bean.ActsLoginPicture;

/**
 * The custom picture campaign, which has its own page: the picture (tagged with it) opens that
 * page's link; the picture or close ends the dialog.
 */
final class CustomPictureListener implements View.OnClickListener {
    final ActivitiesLoginDialog owner;

    CustomPictureListener(ActivitiesLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only the picture is tagged; close has no tag and only ends the dialog.
        if (v.getTag() != null) {
            this.owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(((ActsLoginPicture) v.getTag()).getDetailUrl())));
        }
        // finish runs after startActivity, so the dialog ends whether or not a page was opened.
        this.owner.finish();
    }
}
