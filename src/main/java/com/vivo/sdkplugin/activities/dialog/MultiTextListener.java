package com.vivo.sdkplugin.activities.dialog;

import android.view.View;

import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;

/** The text campaigns: a row (tagged with its campaign) opens that campaign's detail; a row or close ends the dialog. */
final class MultiTextListener implements View.OnClickListener {
    final ActivitiesLoginDialog owner;

    MultiTextListener(ActivitiesLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Rows are tagged with their ActsText; close has no tag and only ends the dialog.
        if (v.getTag() != null) {
            // The detail opens with the row's campaign id for this dialog's package.
            ActivitiesUtils.openDetail(this.owner.getActivity(), this.owner.getPkgName(),
                    ((ActsText) v.getTag()).getActivityId());
        }
        this.owner.finish();
    }
}
