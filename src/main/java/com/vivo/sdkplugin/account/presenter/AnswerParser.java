package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.net.RequestErrorListener;
import com.vivo.unionsdk.request.ResponseEntity;

import org.json.JSONObject;

/**
 * Reads the answer check's reply: the code that goes with the new password in "data"; a wrong
 * answer comes back as an error with the server's message.
 */
final class AnswerParser extends RequestErrorListener {
    final FindAccountPresenter presenter;

    AnswerParser(FindAccountPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        // No "data" object gives no entity.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ResponseEntity entity = new ResponseEntity();
        // The code is kept as a String; the answer's response listener casts the data to String.
        entity.setData(JsonUtils.getString(data, "code"));
        return entity;
    }
}
