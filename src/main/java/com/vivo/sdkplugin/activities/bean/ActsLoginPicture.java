/*
 * Plain holder for one picture-type login activity: picture type, picture link, detail link,
 * title, id, and a separate login picture URI string. Every accessor stores or returns its field
 * unchanged, with no checks.
 */
package com.vivo.sdkplugin.activities.bean;

public class ActsLoginPicture {
    /** 图片类型 */
    private int mPicType;
    /** 活动图片 */
    private String mPicUrl;
    /** 活动详情 */
    private String mDetailUrl;
    /** 活动标题 */
    private String mTitle;
    /** 活动ID */
    private long mActivityId;
    private String mActsLoginPicUri;

    public long getActivityId() {
        return mActivityId;
    }

    /**
     * Kept apart from mPicUrl; no accessor links the two, so setting one leaves the other
     * unchanged.
     */
    public String getActsLoginPicUri() {
        return mActsLoginPicUri;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public int getPicType() {
        return mPicType;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setActivityId(long activityId) {
        mActivityId = activityId;
    }

    public void setActsLoginPicUri(String actsLoginPicUri) {
        mActsLoginPicUri = actsLoginPicUri;
    }

    public void setDetailUrl(String detailUrl) {
        mDetailUrl = detailUrl;
    }

    public void setPicType(int picType) {
        mPicType = picType;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
