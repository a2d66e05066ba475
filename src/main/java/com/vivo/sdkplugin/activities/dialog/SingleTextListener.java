package com.vivo.sdkplugin.activities.dialog;

import android.view.View;

import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;

/** The single text campaign: its detail button (tagged with it) opens its detail; both buttons end the dialog. */
final class SingleTextListener implements View.OnClickListener {
    final ActivitiesLoginDialog owner;

    SingleTextListener(ActivitiesLoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The detail button is tagged only when the list held an entry; otherwise both buttons
        // only close.
        if (v.getTag() != null) {
            ActivitiesUtils.openDetail(this.owner.getActivity(), this.owner.getPkgName(),
                    ((ActsText) v.getTag()).getActivityId());
        }
        this.owner.finish();
    }
}
