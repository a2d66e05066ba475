/*
 * Parser for the verify-code request. It ignores the reply body and yields an empty entity for the
 * listener.
 */
package com.vivo.sdkplugin.account.presenter;

import android.content.Context;

import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the code check's reply; only its status counts. */
final class VerifyCodeParser extends ResponseParser {
    final FindVerifyCodePresenter presenter;

    VerifyCodeParser(FindVerifyCodePresenter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        // Returned for any JSON, never null, so the listener gets no data from this reply.
        return new ResponseEntity();
    }
}
