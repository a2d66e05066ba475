/*
 * parseEntity fills an AcitvitiesDetailDataBean only when the detail key holds non-empty text. In
 * that case the header fields and isUrl are copied as well. Otherwise the entity comes back with
 * no data set.
 */
package com.vivo.sdkplugin.activities.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.activities.bean.AcitvitiesDetailDataBean;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** A campaign's detail; an answer without a detail gives an entity with no data. */
final class DetailDataParser extends ResponseParser {
    final ActivitiesDetailDialog owner;

    DetailDataParser(ActivitiesDetailDialog owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        ResponseEntity entity = new ResponseEntity();
        String detail = json.optString("detail");
        // optString gives an empty string for a missing key, so an absent detail and an empty one
        // both skip the bean.
        if (!TextUtils.isEmpty(detail)) {
            AcitvitiesDetailDataBean bean = new AcitvitiesDetailDataBean();
            bean.setDetail(detail);
            // isUrl is copied as a number; a missing key gives 0.
            bean.setIsUrl(json.optInt("isUrl"));
            bean.setRespCode(json.optInt("respCode"));
            bean.setRespMsg(json.optString("respMsg"));
            bean.setSignMethod(json.optString("signMethod"));
            bean.setSignature(json.optString("signature"));
            entity.setData(bean);
        }
        return entity;
    }
}
