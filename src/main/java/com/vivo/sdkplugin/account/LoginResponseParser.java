/*
 * Turns the login JSON into a ResponseEntity whose data is a new AccountInfo. It holds only the
 * six fields the answer carries, and LoginResponseListener then merges these into the real
 * account.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the login's answer: the open id, name, tokens and sk in "data". */
final class LoginResponseParser extends ResponseParser {

    LoginResponseParser(Context context) {
        super(context);
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // A missing "data" object yields no entity at all, not an account with empty fields.
            return null;
        }
        AccountInfo answer = new AccountInfo();
        answer.setOpenId(JsonUtils.getString(data, "openid"));
        answer.setName(JsonUtils.getString(data, "name"));
        answer.setAuthToken(JsonUtils.getString(data, "authtoken"));
        // The server's "opentoken" key fills the open auth token.
        answer.setOpenAuthToken(JsonUtils.getString(data, "opentoken"));
        answer.setSk(JsonUtils.getString(data, "sk"));
        answer.setVivoToken(JsonUtils.getString(data, "vivotoken"));
        ResponseEntity entity = new ResponseEntity();
        entity.setData(answer);
        return entity;
    }
}
