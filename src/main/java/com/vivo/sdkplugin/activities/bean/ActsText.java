/*
 * Plain holder for one text activity entry: description, target audience, date text, title, id,
 * detail link and type. ActivitiesLoginDialog reads getActivityId from each entry of the parsed
 * text list to build its tracking id string.
 */
package com.vivo.sdkplugin.activities.bean;

public class ActsText {
    /** 活动描述	*/
    private String mDesc;
    /** 活动对象 */
    private String mObject;
    /** 活动日期 */
    private String mDate;
    /** 活动标题 */
    private String mTitle;
    /** 活动ID */
    private long mActivityId;
    /** 活动详细页面 */
    private String mDetailUrl;
    /** 活动类型 */
    private int mActivityType;

    public long getActivityId() {
        return mActivityId;
    }

    public int getActivityType() {
        return mActivityType;
    }

    /**
     * The date is kept as display text and is never parsed, so no ordering or validation applies
     * to it.
     */
    public String getDate() {
        return mDate;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Returns mDetailUrl; the accessor says Uri while the field says Url.
     */
    public String getDetailUri() {
        return mDetailUrl;
    }

    public String getObject() {
        return mObject;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setActivityId(long activityId) {
        mActivityId = activityId;
    }

    public void setActivityType(int activityType) {
        mActivityType = activityType;
    }
    
    public void setDate(String date) {
        mDate = date;
    }
    
    public void setDesc(String desc) {
        mDesc = desc;
    }
    
    public void setDetailUri(String detailUri) {
        mDetailUrl = detailUri;
    }
    
    public void setObject(String object) {
        mObject = object;
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
}
