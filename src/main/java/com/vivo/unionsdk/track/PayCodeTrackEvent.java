/*
 * Writes a pay event as JSON with its name, data and source plus the pay code, and passes on
 * whatever type the caller gives.
 */
package com.vivo.unionsdk.track;

import org.json.JSONException;
import org.json.JSONObject;

final class PayCodeTrackEvent extends TrackEvent {
    private final String payCode;

    PayCodeTrackEvent(String eventName, String eventData, String eventSource, String payCode, int type) {
        super(eventName, eventData, eventSource, type);
        this.payCode = payCode;
    }

    @Override
    protected final String toJsonString() throws JSONException {
        // A null payCode leaves its key out, since org.json's put removes a key that is given
        // null.
        return new JSONObject().put("eventName", mEventName).put("eventData", mEventData)
                .put("eventSource", mEventSource).put("payCode", payCode).toString();
    }
}
