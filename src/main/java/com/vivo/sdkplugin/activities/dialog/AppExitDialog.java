/*
 * Builds the exit dialog and chooses between a plain exit view and one that shows a saved exit
 * activity. bindView reads the account for the package and the per-package SharedPreferences. The
 * saved activity is used only when an account exists, its end time has not passed and its image
 * loads. The plain view is reported as event "082" and the activity view as "083", and a missing
 * layout sends the exit confirmation straight to the client and finishes.
 */
package com.vivo.sdkplugin.activities.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.activities.bean.ActsExitPicture;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.UnionExitCallback;
import com.vivo.unionsdk.track.TrackReporter;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.ui.BaseDialog;

import java.util.Map;

/**
 * 退出应用弹窗处理
 */
public final class AppExitDialog extends BaseDialog {
    public AppExitDialog(final Activity activity, final Map map) {
        super(activity, map);
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    /**
     * Tells the client package that the exit is confirmed, with type "union_exit_confirm", then
     * closes this dialog; it is used when the layout cannot be inflated.
     */
    private void sendExitCommandAndFinish() {
        UnionExitCallback command = new UnionExitCallback();
        command.setPkgName(pkgName);
        command.setExitType("union_exit_confirm");
        CommandServer.getInstance(activity).sendCommandToClient(pkgName, command);
        finish();
    }

    @Override
    protected void bindView() {
        super.bindView();
        View view = ResourceHelper.inflateLayout("vivo_app_exit_dialog", null);
        com.vivo.sdkplugin.activities.presenter.AppExitPresenter exitPresenter = null;
        SharedPreferences prefs = activity.getSharedPreferences(
                ActivitiesUtils.getPrefsName(pkgName), Context.MODE_PRIVATE);
        AccountInfo accountinfo = AccountManager.getInstance().getAccountByClient(pkgName);
        // A missing end time reads as 0, which counts as ended: with now at 1000, 1000 minus 0 is
        // positive, so the plain view is chosen. An end time equal to now gives 0, which does not
        // count as ended.
        long endTime = prefs.getLong(pkgName + "endTime", 0);
        boolean isExitActEnd = System.currentTimeMillis() - endTime > 0;
        Logger.info("UnionAppExitActivity", "dataBindToView, isUserInfoNull = " + (accountinfo == null)
                + " isExitActEnd = " + isExitActEnd);
        // accountinfo is non-null in the else branch, so the getOpenId calls there need no check.
        if (accountinfo == null || isExitActEnd) {
            String openid = null;
            if (null != accountinfo) {
                openid = accountinfo.getOpenId();
            }
            TrackReporter.addAccountTrackEvent(activity, "082",
                "--", pkgName, openid);
            if (view == null) {
                Logger.error("UnionAppExitActivity", "dataBindToView, view == null");
                sendExitCommandAndFinish();
                return;
            }
            exitPresenter = new com.vivo.sdkplugin.activities.presenter.AppExitPresenter(view, activity);
            exitPresenter.bind(null);
            // Saved exit data is cleared only when a positive end time was read and has passed; a
            // missing key reads as 0 and is skipped.
            if (endTime > 0 && isExitActEnd) {
                ActivitiesUtils.clearExitActivity(activity, pkgName);
            }
        } else {
            // The stored image path decides the next branch: without a bitmap the plain view is
            // shown and reported as "082".
            Bitmap bitmap = ActivitiesUtils.loadBitmap(
                    prefs.getString(pkgName + ".exit.actspath", null));
            if (bitmap == null) {
                TrackReporter.addAccountTrackEvent(activity, "082",
                        "--", pkgName, accountinfo.getOpenId());
                if (view == null) {
                    Logger.error("UnionAppExitActivity", "dataBindToView, view == null");
                    sendExitCommandAndFinish();
                    return;
                }
                exitPresenter = new com.vivo.sdkplugin.activities.presenter.AppExitPresenter(view, activity);
                exitPresenter.bind(null);
            } else {
                if (view == null) {
                    Logger.error("UnionAppExitActivity", "dataBindToView, view == null");
                    // Here the activity was ready but the layout is missing, so the event is "083"
                    // with "--" in place of an id.
                    TrackReporter.addAccountTrackEvent(activity,
                            "083", "--", pkgName,
                            accountinfo.getOpenId());
                    sendExitCommandAndFinish();
                    return;
                }
                exitPresenter = new com.vivo.sdkplugin.activities.presenter.AppExitPresenter(view, activity,
                        pkgName);
                ActsExitPicture actsExitPicture = new ActsExitPicture();
                String activityId = prefs.getString(pkgName + ".activityId", null);
                // An empty or missing saved id leaves the picture's id at its default of 0.
                if(!TextUtils.isEmpty(activityId))
                {
                    actsExitPicture.setActivityId(Integer.parseInt(activityId));
                }
                // The button text and detail link are read from pkgName-prefixed keys and stay
                // null when those keys are absent.
                actsExitPicture.setActivityButton(prefs.getString(pkgName + "activityTypeDesc", null));
                actsExitPicture.setDetailUri(prefs.getString(pkgName + "detailUrl", null));
                actsExitPicture.setBmpPic(bitmap);
                exitPresenter.bind(actsExitPicture);
                TrackReporter.addAccountTrackEvent(activity, "083",
                    activityId, pkgName, accountinfo.getOpenId());
            }
        }
        // Each branch that reaches this point has set exitPresenter. Early-return paths have
        // already finished the dialog.
        exitPresenter.setListener(new ExitDialogListener(this));
        Window window = getWindow();
        // requestFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable has color 0, which makes the window background transparent.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(view);
        // The width comes from the vivo_exit_dialog_width dimension and the height wraps the
        // content.
        window.setLayout(ResourceHelper.getDimension("vivo_exit_dialog_width"),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
