/*
 * Writes an event of whatever type the caller gives as a JSON object of just its name, data and
 * source.
 */
package com.vivo.unionsdk.track;

import org.json.JSONException;
import org.json.JSONObject;

final class CommonTrackEvent extends TrackEvent {

    CommonTrackEvent(String eventName, String eventData, String eventSource, int type) {
        super(eventName, eventData, eventSource, type);
    }

    @Override
    protected final String toJsonString() throws JSONException {
        return new JSONObject().put("eventName", mEventName).put("eventData", mEventData)
                .put("eventSource", mEventSource).toString();
    }
}
