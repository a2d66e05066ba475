/*
 * onSuccess branches on the campaign type. Text types go straight to ActivitiesLoginDialog with
 * the type and the raw text JSON as params. Picture and exit types start an ActsPictureTask, which
 * calls onPictureSaved back on the main thread with the file path. There the exit campaign is
 * stored through ActivitiesUtils, and a login picture's fields are copied into string params for
 * the same dialog. Unknown types and server errors are only logged.
 */
package com.vivo.sdkplugin.activities;

import android.content.Context;

import com.vivo.sdkplugin.activities.bean.AcitvitiesDataBean;
import com.vivo.sdkplugin.activities.bean.ActsLoginPicture;
import com.vivo.sdkplugin.activities.dialog.ActivitiesLoginDialog;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;
import com.vivo.unionsdk.ui.UnionActivity;

import java.util.HashMap;

/**
 * The account's campaigns for a client package: text campaigns open the login dialog at once;
 * a picture campaign opens it once its picture is downloaded; the exit campaign is kept, with its
 * picture, for the exit dialog.
 */
final class ActivitiesCallback implements RequestListener {
    /**
     * ActsPictureTask also reads this, for getFilesDir, when it picks where to save the picture.
     */
    final Context context;
    final String pkgName;

    ActivitiesCallback(Context context, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        // ActivitiesLoginListener pairs this callback with ActivitiesParser, which always sets an
        // AcitvitiesDataBean as the entity's data, so this cast holds for that request.
        AcitvitiesDataBean bean = (AcitvitiesDataBean) response.getData();
        switch (bean.getActsLoginType()) {
            case AcitvitiesDataBean.ACTIVITIES_SINGLE_TEXT_TYPE:
            case AcitvitiesDataBean.ACTIVITIES_MUTI_TEXT_TYPE:
                HashMap params = new HashMap();
                // Params travel as strings, so the type and the array are turned into text; the
                // text presenters parse actsTxtsContent back through ActivitiesUtils.
                params.put("actsType", String.valueOf(bean.getActsLoginType()));
                params.put("actsTxtsContent", bean.getTextJsonArray().toString());
                UnionActivity.open(this.context, ActivitiesLoginDialog.class, this.pkgName, params);
                break;
            case AcitvitiesDataBean.ACTIVITIES_PIC_NORMAL_TYPE:
            case AcitvitiesDataBean.ACTIVITIES_PIC_DEFOR_TYPE:
                // The campaign's id names the saved file, so each campaign gets its own picture
                // file, e.g. id 42 gives vivo_acts_42.png.
                new ActsPictureTask(this, bean, bean.getPicItem().getPicUrl(),
                        bean.getPicItem().getActivityId()).execute();
                break;
            case AcitvitiesDataBean.ACTIVITIES_APP_EXIT_TYPE:
                new ActsPictureTask(this, bean, bean.getExitItem().getPicUrl(),
                        bean.getExitItem().getActivityId()).execute();
                break;
            default:
                Logger.info("ActivitiesCallback", "onSuccess, no campaign for " + this.pkgName);
                break;
        }
    }

    @Override
    public final void onError(ServerError error) {
        Logger.warn("ActivitiesCallback", "onError, campaigns of " + this.pkgName + ": " + error.getErrorMessage());
    }

    /** The campaign's picture is saved at the path (null when it could not be downloaded). */
    final void onPictureSaved(AcitvitiesDataBean bean, String path) {
        // When the download fails, the flow simply ends: no dialog opens and nothing is stored.
        if (path == null) {
            return;
        }
        // The type is checked again because the same task serves both picture kinds.
        if (bean.getActsLoginType() == AcitvitiesDataBean.ACTIVITIES_APP_EXIT_TYPE) {
            ActivitiesUtils.saveExitActivity(this.context, this.pkgName, bean.getExitItem(), path);
            return;
        }
        ActsLoginPicture picture = bean.getPicItem();
        // The saved path is set on the item before it is read back into the params;
        // PicturePresenter loads the bitmap from that path.
        picture.setActsLoginPicUri(path);
        HashMap params = new HashMap();
        params.put("actsType", String.valueOf(bean.getActsLoginType()));
        // The id goes as text; PicturePresenter turns it back into a number with Long.parseLong.
        params.put("activityId", String.valueOf(picture.getActivityId()));
        params.put("detailUrl", picture.getDetailUrl());
        params.put("actsLoginPicUri", picture.getActsLoginPicUri());
        UnionActivity.open(this.context, ActivitiesLoginDialog.class, this.pkgName, params);
    }
}
