/*
 * parseEntity reads the response header fields and the campaign type into one AcitvitiesDataBean.
 * It then fills in whichever of the three campaign parts are present, and ActivitiesCallback reads
 * the bean by its type. Every field uses an opt getter, so a missing key gives 0 or an empty
 * string instead of an error. Each part is set only when its key holds an array or an object.
 */
package com.vivo.sdkplugin.activities;

import android.content.Context;

import com.vivo.sdkplugin.activities.bean.AcitvitiesDataBean;
import com.vivo.sdkplugin.activities.bean.ActsExitPicture;
import com.vivo.sdkplugin.activities.bean.ActsLoginPicture;
import com.vivo.sdkplugin.activities.util.ActivitiesUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's campaigns: the type ("actsType") and, by type, the text campaigns ("actsTexts"),
 * the picture campaign ("actsPic") or the exit campaign ("actsExit").
 */
final class ActivitiesParser extends ResponseParser {

    ActivitiesParser(Context context) {
        super(context);
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        AcitvitiesDataBean bean = new AcitvitiesDataBean();
        bean.setRespCode(json.optInt("respCode"));
        bean.setRespMsg(json.optString("respMsg"));
        bean.setSignMethod(json.optString("signMethod"));
        bean.setSignature(json.optString("signature"));
        // The type decides which part ActivitiesCallback uses; the parts are still parsed whatever
        // the type is.
        bean.setActsLoginType(json.optInt("actsType"));
        JSONArray texts = json.optJSONArray("actsTexts");
        if (texts != null) {
            // The raw array is kept too, since ActivitiesCallback sends it as text to the dialog,
            // whose presenters parse it again.
            bean.setTextJsonArray(texts);
            try {
                // A bad entry loses only the parsed list; the raw array stays set, and the rest of
                // the response is still parsed.
                bean.setmActsTextList(ActivitiesUtils.parseActsTextList(texts.toString()));
            } catch (JSONException e) {
                Logger.error("ActivitiesParser", "parseEntity, bad campaign text", e);
            }
        }
        JSONObject pic = json.optJSONObject("actsPic");
        if (pic != null) {
            ActsLoginPicture item = new ActsLoginPicture();
            // optLong gives 0 for a missing id, so that picture would be saved as vivo_acts_0.png.
            item.setActivityId(pic.optLong("activityId"));
            item.setPicType(pic.optInt("picType"));
            item.setPicUrl(pic.optString("picUrl"));
            item.setDetailUrl(pic.optString("detailUrl"));
            item.setTitle(pic.optString("title"));
            bean.setPicItem(item);
        }
        JSONObject exit = json.optJSONObject("actsExit");
        if (exit != null) {
            ActsExitPicture item = new ActsExitPicture();
            item.setActivityId(exit.optLong("activityId"));
            item.setActivityType(exit.optInt("activityType"));
            // The button text comes from activityTypeDesc, the same name ActivitiesUtils uses,
            // after the package prefix, when it stores the text.
            item.setActivityButton(exit.optString("activityTypeDesc"));
            item.setDetailUri(exit.optString("detailUrl"));
            item.setEndTime(exit.optLong("endTime"));
            item.setTitle(exit.optString("title"));
            item.setPicUrl(exit.optString("picUrl"));
            bean.setExitItem(item);
        }
        ResponseEntity entity = new ResponseEntity();
        entity.setData(bean);
        return entity;
    }
}
