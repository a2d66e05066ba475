/*
 * Describes the activity shown in the exit dialog: id, button text, detail link, type, end time,
 * title, picture link and the decoded Bitmap. AppExitDialog fills in the id, button text, detail
 * link and Bitmap from saved preferences before it binds this object to the exit presenter.
 */
package com.vivo.sdkplugin.activities.bean;

import android.graphics.Bitmap;

public class ActsExitPicture {
    /** 活动ID */
    private long mActivityId;
    /** 活动详情链接 */
    private String mDetailUrl;
    /** 活动按钮描述 */
    private String mActivityTypeDesc;
    /** 活动类型 */
    private int mActivityType;
    /** 活动结束时间 */
    private long mEndTime;
    /** 活动展示标题 */
    private String mTitle;
    /** 活动图片链接 */
    private String mPicUrl;
    /** 活动图片 */
    private Bitmap mBmpPic;

    /**
     * Reads mActivityTypeDesc, the text on the activity button; the getter and setter names differ
     * from the field name.
     */
    public String getActivityButton() {
        return mActivityTypeDesc;
    }

    public long getActivityId() {
        return mActivityId;
    }

    public int getActivityType() {
        return mActivityType;
    }

    public Bitmap getBmpPic(){
        return mBmpPic;
    }

    /**
     * Returns mDetailUrl; the accessor says Uri while the field says Url.
     */
    public String getDetailUri() {
        return mDetailUrl;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setActivityButton(String activityTypeDesc) {
        mActivityTypeDesc = activityTypeDesc;
    }

    public void setActivityId(long activityId) {
        mActivityId = activityId;
    }

    public void setActivityType(int activityType) {
        mActivityType = activityType;
    }

    /**
     * Keeps a reference to the decoded Bitmap in memory, not a copy.
     */
    public void setBmpPic(Bitmap pic) {
        mBmpPic = pic;
    }

    public void setDetailUri(String detailUri) {
        mDetailUrl = detailUri;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
