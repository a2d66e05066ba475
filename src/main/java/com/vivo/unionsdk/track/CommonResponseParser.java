package com.vivo.unionsdk.track;

import android.content.Context;

import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ResponseParser;

import org.json.JSONObject;

/** Reads the answer to an upload of the common batch; the status check is ResponseParser's. */
final class CommonResponseParser extends ResponseParser {
    final TrackManager trackManager;

    CommonResponseParser(TrackManager trackManager, Context context) {
        super(context);
        this.trackManager = trackManager;
    }

    /**
     * No field of the reply is kept: an empty entity is enough to report success to the listener.
     */
    @Override
    protected final ResponseEntity parseEntity(JSONObject json) {
        return new ResponseEntity();
    }
}
