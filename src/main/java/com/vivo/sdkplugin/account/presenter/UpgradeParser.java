/*
 * Parser for the visitor upgrade check. It copies the integer remindUpgrade and forceUpgrade flags
 * from the reply's data object into a fresh AccountInfo, which UpgradeResponseListener then copies
 * onto the real account.
 */
package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.JsonUtils;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the upgrade request's answer: the remind and force flags in "data". */
final class UpgradeParser extends ResponseParser {
    final AutoLoginPresenter presenter;

    UpgradeParser(AutoLoginPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // A reply without a data object yields a null entity rather than an empty one.
            return null;
        }
        // AccountInfo serves only as a carrier here, and just the two flags are set on it.
        AccountInfo flags = new AccountInfo();
        flags.setRemindUpgrade(JsonUtils.getInt(data, "remindUpgrade"));
        flags.setForceUpgrade(JsonUtils.getInt(data, "forceUpgrade"));
        ResponseEntity entity = new ResponseEntity();
        entity.setData(flags);
        return entity;
    }
}
