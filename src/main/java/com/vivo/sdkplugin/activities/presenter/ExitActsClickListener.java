/*
 * AppExitPresenter.initView creates this listener. On a click it takes the activity and package
 * from its owner and the id from the clicked view's ActsExitPicture tag, then opens the detail
 * through ActivitiesUtils.
 */
package com.vivo.sdkplugin.activities.presenter;

import android.view.View;

import com.vivo.sdkplugin.activities.bean.ActsExitPicture;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;

/** The exit campaign's button (tagged with the campaign): opens its detail. */
final class ExitActsClickListener implements View.OnClickListener {
    final AppExitPresenter owner;

    ExitActsClickListener(AppExitPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivitiesUtils.openDetail(this.owner.activity, this.owner.pkgName,
                ((ActsExitPicture) v.getTag()).getActivityId());
    }
}
