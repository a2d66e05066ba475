/*
 * Holds the parsed reply for post-login activity content: reply code and message, signature
 * fields, a display type, and the payload for that type. The setters and getters only store and
 * return references, so every caller shares the same list, JSONArray and picture objects. The type
 * constants are the values ActivitiesLoginDialog switches on when it picks a layout.
 */
package com.vivo.sdkplugin.activities.bean;

import java.util.ArrayList;

import org.json.JSONArray;

public class AcitvitiesDataBean {
    /**
     * Types 1 to 5 are distinct positive values. ActivitiesLoginDialog treats zero or less as an
     * error, and gives type 5 and any unknown value no layout.
     */
    public static final int ACTIVITIES_SINGLE_TEXT_TYPE = 1; // 单活动文本
    public static final int ACTIVITIES_MUTI_TEXT_TYPE = 2; // 多活动文本
    public static final int ACTIVITIES_PIC_NORMAL_TYPE = 3; // 普通图片
    public static final int ACTIVITIES_PIC_DEFOR_TYPE = 4; // 定制图片
    public static final int ACTIVITIES_APP_EXIT_TYPE = 5; // 应用退出

    /**应答码*/
    private int mRespCode;

    /**应答消息*/
    private String mRespMsg;

    /**返回字段签名算法名称*/
    private String mSignMethod;

    /**数字签名*/
    private String mSignature;
    /**显示的活动展示类型*/
    private int mActsLoginType;
    /* 单条多条活动文本 */
    private ArrayList mActsTextList;
    /* 图片 */
    private ActsLoginPicture mPicItem;
    /* 退出 */
    private ActsExitPicture mExitItem;
    /** 活动文本数据*/
    private JSONArray mTextJsonArray;

    /**
     * Returns 0 until setActsLoginType is called, because int fields start at zero.
     */
    public int getActsLoginType() {
        return mActsLoginType;
    }

    public ActsExitPicture getExitItem() {
        return mExitItem;
    }

    public ActsLoginPicture getPicItem() {
        return mPicItem;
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

    /**
     * Returns the stored JSONArray itself, or null if it was never set.
     */
    public JSONArray getTextJsonArray() {
        return mTextJsonArray;
    }

    /**
     * Returns the stored raw ArrayList itself, with no element type, so each reader casts the
     * elements; it is null until setmActsTextList is called.
     */
    public ArrayList getmActsTextList() {
        return mActsTextList;
    }

    public void setActsLoginType(int actsLoginType) {
        mActsLoginType = actsLoginType;
    }

    public void setExitItem(ActsExitPicture exitItem) {
        mExitItem = exitItem;
    }

    public void setPicItem(ActsLoginPicture picItem) {
        mPicItem = picItem;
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

    public void setTextJsonArray(JSONArray textJsonArray) {
        mTextJsonArray = textJsonArray;
    }

    public void setmActsTextList(ArrayList actsTextList) {
        mActsTextList = actsTextList;
    }

}
