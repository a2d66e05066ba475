/*
 * Serves as the request layer's parser for the user-protocol request, building one new
 * ResponseEntity for each JSON answer it is given.
 */
package com.vivo.sdkplugin.account.ui;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the protocol request's answer: the protocol's address in "data". */
final class ProtocolResponseParser extends ResponseParser {
    final UserProtocolPage page;

    ProtocolResponseParser(UserProtocolPage page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        ResponseEntity entity = new ResponseEntity();
        // The field is read with JsonUtils.getString, not with optString as MessageResponseParser
        // does.
        entity.setData(JsonUtils.getString(json, "data"));
        return entity;
    }
}
