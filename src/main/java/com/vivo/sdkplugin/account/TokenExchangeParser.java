package com.vivo.sdkplugin.account;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the token exchange's answer: the new auth token and open auth token in "data". */
public final class TokenExchangeParser extends ResponseParser {
    final AccountManager manager;

    TokenExchangeParser(AccountManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        return parseTokens(json);
    }

    /** The exchanged tokens as an AccountInfo, or null when the answer has no "data". */
    public static ResponseEntity parseTokens(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // Only the two tokens are set; every other field of this AccountInfo stays unset.
        AccountInfo tokens = new AccountInfo();
        tokens.setAuthToken(JsonUtils.getString(data, "authtoken"));
        tokens.setOpenAuthToken(JsonUtils.getString(data, "opentoken"));
        ResponseEntity entity = new ResponseEntity();
        entity.setData(tokens);
        return entity;
    }
}
