/*
 * Acts as the response parser for the question-binding request, creating a new ResponseEntity for
 * each JSON answer.
 */
package com.vivo.sdkplugin.account.ui;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the bind questions' answer: the server's message, which the page shows. */
final class SubmitQuestionsParser extends ResponseParser {
    final BindQuestionsPage activity;

    SubmitQuestionsParser(BindQuestionsPage activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        ResponseEntity entity = new ResponseEntity();
        // Unlike MessageResponseParser, which uses JsonUtils.optString, this parser reads "msg"
        // with JsonUtils.getString.
        entity.setData(JsonUtils.getString(json, "msg"));
        return entity;
    }
}
