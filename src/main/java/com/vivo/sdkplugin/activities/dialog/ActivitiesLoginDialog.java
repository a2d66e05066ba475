/*
 * Shows the activity popup after login, choosing a layout and presenter from the actsType
 * parameter. bindView inflates one of three layouts, binds the dialog parameters to a presenter
 * that has a type-specific listener, and puts the view into the host activity. It then tells
 * AssistManager that the dialog is shown and sends tracking event "080" with the activity ids that
 * buildActivityIdsText builds from the same parameters.
 */
package com.vivo.sdkplugin.activities.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.vivo.assist.AssistManager;
import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.activities.bean.AcitvitiesDataBean;
import com.vivo.sdkplugin.activities.bean.ActsText;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.track.TrackReporter;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.ResourceHelper;
import com.vivo.unionsdk.ui.BaseDialog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录后活动弹窗
 */
public final class ActivitiesLoginDialog extends BaseDialog {
    public ActivitiesLoginDialog(final Activity activity, final Map map) {
        super(activity, map);
    }

    /**
     * Builds the id text for tracking. Text types join the ids of the parsed ActsText list with
     * "*#*": ids 11, 22 and 33 give "11*#*22*#*33", and a single id 11 gives "11". Picture types
     * use the activityId parameter. An empty list, a parse failure or a blank id gives "--". A
     * type of zero or less gives null, and type 5 or any other value keeps the empty string.
     */
    private String buildActivityIdsText() {
        String result = "";
        // params must hold actsType as a decimal String; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        int actsType = Integer.parseInt((String) params.get("actsType"));
        if (actsType <= 0) {
            Logger.error("vivoApk.ActivitiesLoginDialog", "活动类型获取异常");
            result = null;
        } else {
            switch (actsType) {
                case AcitvitiesDataBean.ACTIVITIES_SINGLE_TEXT_TYPE:
                case AcitvitiesDataBean.ACTIVITIES_MUTI_TEXT_TYPE:
                    ArrayList actsTextList = null;
                    try {
                        actsTextList =
                            ActivitiesUtils.parseActsTextList((String) params.get("actsTxtsContent"));
                    } catch (JSONException e) {
                        // A JSONException leaves actsTextList null, and the check below turns that
                        // into "--".
                        e.printStackTrace();
                    }
                    if (actsTextList != null && actsTextList.size() != 0) {
                        int size = actsTextList.size();
                        for (int i = 0; i < size; i++) {
                            // The separator goes after every id except the last, so the text never
                            // ends in "*#*".
                            if (i < (size-1)) {
                                result += ((ActsText)actsTextList.get(i)).getActivityId()
                                    + "*#*";
                            } else {
                                result += ((ActsText)actsTextList.get(i)).getActivityId();
                            }
                        }
                    } else {
                        result = "--"; // 解析异常或无活动
                    }
                    break;
                case AcitvitiesDataBean.ACTIVITIES_PIC_NORMAL_TYPE:
                case AcitvitiesDataBean.ACTIVITIES_PIC_DEFOR_TYPE:
                    result = (String) params.get("activityId");
                    if (TextUtils.isEmpty(result)) {
                        result = "--";
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // Parsed again here, with the same requirement as in buildActivityIdsText.
        int actsType = Integer.parseInt((String) params.get("actsType"));
        View view = null;
        if (actsType <= 0) {
            Logger.error("vivoApk.ActivitiesLoginDialog",  "活动类型获取异常");
        } else {
            switch (actsType) {
                case AcitvitiesDataBean.ACTIVITIES_SINGLE_TEXT_TYPE: // 通知单条活动信息展示
                    view = ResourceHelper.inflateLayout("vivo_acts_single_text_dialog", null);
                    com.vivo.sdkplugin.activities.presenter.SingleTextPresenter singleTextPresenter =
                        new com.vivo.sdkplugin.activities.presenter.SingleTextPresenter(view, activity);
                    singleTextPresenter.bind(params);
                    singleTextPresenter.setListener(new SingleTextListener(this));
                    break;
                case AcitvitiesDataBean.ACTIVITIES_MUTI_TEXT_TYPE: // 通知多条活动信息展示
                    view = ResourceHelper.inflateLayout("vivo_acts_muti_text_dialog", null);
                    com.vivo.sdkplugin.activities.presenter.MultiTextPresenter multiTextPresenter =
                        new com.vivo.sdkplugin.activities.presenter.MultiTextPresenter(view, activity);
                    multiTextPresenter.bind(params);
                    multiTextPresenter.setListener(new MultiTextListener(this));
                    break;
                // Types 3 and 4 share the picture layout and PicturePresenter; only the listener
                // differs, PictureListener or CustomPictureListener.
                case AcitvitiesDataBean.ACTIVITIES_PIC_NORMAL_TYPE: // 普通图片活动
                    view = ResourceHelper.inflateLayout("vivo_acts_login_pic_dialog", null);
                    com.vivo.sdkplugin.activities.presenter.PicturePresenter picturePresenter =
                            new com.vivo.sdkplugin.activities.presenter.PicturePresenter(view, activity);
                    picturePresenter.bind(params);
                    picturePresenter.setListener(new PictureListener(this));
                    break;
                case AcitvitiesDataBean.ACTIVITIES_PIC_DEFOR_TYPE: // 定制图片活动
                    view = ResourceHelper.inflateLayout("vivo_acts_login_pic_dialog", null);
                    com.vivo.sdkplugin.activities.presenter.PicturePresenter customPicturePresenter =
                            new com.vivo.sdkplugin.activities.presenter.PicturePresenter(view, activity);
                    customPicturePresenter.bind(params);
                    customPicturePresenter.setListener(new CustomPictureListener(this));
                    break;
                // The exit type and unknown types leave view null, and no content is set.
                default:
                    break;
            }
            // The fullscreen flag is set for any positive type, including types that got no view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (view != null) {
                // The view replaces the host activity's content rather than being set on the
                // dialog window.
                activity.setContentView(view);
            }
        }
        // This runs for every type, even an invalid one.
        AssistManager.getInstance(activity).notifyDialogShown();

        AccountInfo accountinfo = AccountManager.getInstance().getAccountByClient(pkgName);
        String openid = null;
        if (null != accountinfo) {
            openid = accountinfo.getOpenId();
        }

        // The id text can be null, empty or "--" as described for buildActivityIdsText; openid
        // stays null when the package has no account.
        TrackReporter.addAccountTrackEvent(activity, "080",
            buildActivityIdsText(), pkgName, openid);
    }
}
