/*
 * Carries the reply to an activity-detail request: the detail text, a URL flag, the reply code and
 * message, and signature fields. ActivitiesDetailDialog reads only getDetail from it.
 */
package com.vivo.sdkplugin.activities.bean;

public class AcitvitiesDetailDataBean {
    /** 活动详情 */
    private String mDetail;
    /** 是否为链接 */
    private int mIsUrl;
    /** 应答码	*/
    private int mRespCode;
    /** 应答码描述	*/
    private String mRespMsg;
    /** 返回字段签名算法	*/
    private String mSignMethod;
    /**数字签名*/
    private String mSignature;

    /**
     * Null until set; ActivitiesDetailDialog passes this value unchanged to showDetail.
     */
    public String getDetail() {
        return mDetail;
    }

    /**
     * Returns the flag as a raw int with no boolean conversion; it is 0 until setIsUrl is called.
     */
    public int getIsUrl() {
        return mIsUrl;
    }

    public int getRespCode() {
        return mRespCode;
    }

    public String getRespMsg() {
        return mRespMsg;
    }

    public String getSignMethod() {
        return mSignMethod;
    }

    public String getSignature() {
        return mSignature;
    }

    
    public void setDetail(String detail) {
        mDetail = detail;
    }

    public void setIsUrl(int isUrl) {
        mIsUrl = isUrl;
    }
    
    public void setRespCode(int respCode) {
        mRespCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        mRespMsg = respMsg;
    }

    public void setSignMethod(String signMethod) {
        mSignMethod = signMethod;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }
}
