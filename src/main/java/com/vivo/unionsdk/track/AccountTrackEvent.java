/*
 * Turns an account event into the JSON text kept for upload: its name, its data, its source and an
 * extra string.
 */
package com.vivo.unionsdk.track;

import org.json.JSONException;
import org.json.JSONObject;

/** An account event of a client package; joins the account batch (type 1). */
final class AccountTrackEvent extends TrackEvent {
    private final String extra;

    AccountTrackEvent(String eventName, String eventData, String clientPkg, String extra) {
        super(eventName, eventData, clientPkg, 1);
        this.extra = extra;
    }

    @Override
    protected final String toJsonString() throws JSONException {
        // The source goes out under the key pkgName rather than eventSource, and org.json drops
        // the extra key when extra is null.
        return new JSONObject().put("eventName", mEventName).put("eventData", mEventData)
                .put("pkgName", mEventSource).put("extra", extra).toString();
    }
}
