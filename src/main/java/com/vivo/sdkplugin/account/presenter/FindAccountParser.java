/*
 * Parser for the reply to the account lookup. It turns the reply's data object into an entity
 * whose data is the uuid string.
 */
package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the account lookup's answer: the account's uuid in "data". */
final class FindAccountParser extends ResponseParser {
    final FindAccountPresenter presenter;

    FindAccountParser(FindAccountPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A reply without a data object gives null instead of an entity, and the base parser
        // decides how that null is handled.
        if (data == null) {
            return null;
        }
        ResponseEntity entity = new ResponseEntity();
        entity.setData(JsonUtils.getString(data, "uuid"));
        return entity;
    }
}
