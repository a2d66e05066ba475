package com.vivo.sdkplugin.account.ui;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads an answer whose only content is the server's message ("msg"), shown to the user. */
final class MessageResponseParser extends ResponseParser {

    MessageResponseParser(Context context) {
        super(context);
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        ResponseEntity entity = new ResponseEntity();
        // Used for both the registration and the feedback answers; whatever "msg" holds becomes
        // the toast text.
        entity.setData(JsonUtils.optString(json, "msg"));
        return entity;
    }
}
