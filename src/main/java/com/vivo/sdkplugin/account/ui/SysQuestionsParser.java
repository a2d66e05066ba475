/*
 * Parses the answer of the request that loads the system questions offered on the bind page,
 * building a new ResponseEntity each time.
 */
package com.vivo.sdkplugin.account.ui;

import android.content.Context;

import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the system questions' answer: its "data" object, which holds the "sysquestion" list. */
final class SysQuestionsParser extends ResponseParser {
    final BindQuestionsPage activity;

    SysQuestionsParser(BindQuestionsPage activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        ResponseEntity entity = new ResponseEntity();
        // optJSONObject yields null when "data" is absent or not an object, so the entity's data
        // can be null.
        entity.setData(json.optJSONObject("data"));
        return entity;
    }
}
