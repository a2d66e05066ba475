/*
 * Base for tracked events: a subclass supplies the JSON form, and fillContentValues turns it into
 * a database row holding that JSON, a timestamp and the event type. TrackHandler calls it on the
 * worker thread, so event_systime records when the save message was handled, not when the event
 * was built.
 */
package com.vivo.unionsdk.track;

import android.content.ContentValues;
import android.text.TextUtils;

import com.vivo.unionsdk.Logger;

import org.json.JSONException;

public abstract class TrackEvent {
	private int mEventType;
	protected String mEventData;
	protected String mEventSource;
	protected String mEventName;

	public TrackEvent(String eventName, String eventData, String eventSource,
			int eventType) {
		this.mEventName = eventName;
		this.mEventData = eventData;
		this.mEventSource = eventSource;
		mEventType = eventType;
	}

	protected abstract String toJsonString() throws JSONException;

	public final String fillContentValues(ContentValues values) {
		String jsonString = null;
		try {
			jsonString = toJsonString();
		} catch (JSONException e) {
			Logger.error("TrackEvent", "onAddToDatabase exception: ", e);
		}
		// After a JSONException or an empty JSON string, values is left unfilled and null tells
		// the caller to skip the insert.
		if (!TextUtils.isEmpty(jsonString)) {
			values.put("event_value", jsonString);
			// Add current time as system time
			values.put("event_systime", System.currentTimeMillis());
			// Event type
			values.put("event_type", mEventType);
			return jsonString;
		}
		return null;
	}
}
