/*
 * Parser for the lookup by uuid. From the reply's data object it builds an AccountInfo holding
 * only openid and name, which UuidResponseListener completes with the uuid.
 */
package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the lookup by uuid: the account's open id and name in "data". */
final class UuidParser extends ResponseParser {
    final FindAccountPresenter presenter;

    UuidParser(FindAccountPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // Without a data object the parser yields null instead of an entity.
            return null;
        }
        AccountInfo account = new AccountInfo();
        // Only these two fields are filled. The uuid is added later by the listener, and every
        // other field keeps its default.
        account.setOpenId(JsonUtils.getString(data, "openid"));
        account.setName(JsonUtils.getString(data, "name"));
        ResponseEntity entity = new ResponseEntity();
        entity.setData(account);
        return entity;
    }
}
