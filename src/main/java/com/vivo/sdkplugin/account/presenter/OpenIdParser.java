/*
 * Parser for the reply that lists an account's ways of recovery. It packs them into an
 * AccountInfo: the phone number field, plus the questions as extras when the reply has them.
 */
package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the ways of recovery in "data": the bound phone and the security questions, if any. */
final class OpenIdParser extends ResponseParser {
    final FindAccountPresenter presenter;

    OpenIdParser(FindAccountPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        AccountInfo ways = new AccountInfo();
        ways.setPhoneNum(JsonUtils.getString(data, "phonenum"));
        JSONArray questions = data.optJSONArray("questions");
        // Without a questions array the extras stay unset.
        if (questions != null) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < questions.length(); i++) {
                // optString keeps one entry per array slot, in array order, and turns values that
                // are not strings into text.
                list.add(questions.optString(i));
            }
            ways.setExtras(list);
        }
        ResponseEntity entity = new ResponseEntity();
        entity.setData(ways);
        return entity;
    }
}
