package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.sdkplugin.account.TokenExchangeParser;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the token exchange's answer: the new auth token and open auth token in "data". */
final class ExchangeParser extends ResponseParser {
    final AutoLoginPresenter presenter;

    ExchangeParser(AutoLoginPresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        // The data must be an AccountInfo holding the tokens; the exchange's response listener
        // casts it.
        return TokenExchangeParser.parseTokens(json);
    }
}
