/*
 * Receives the server outcome for the common group (event type 0) of a batch. When debug logging
 * is on, both outcomes list each non-empty event JSON. On failure nothing is deleted, and
 * TrackManager.tryUploadEvents may queue another cycle, which does nothing if one is already
 * pending. On success a DeleteEventsTask for type 0, with the batch's uploadTime and minEventTime,
 * is posted to the worker handler.
 */
package com.vivo.unionsdk.track;

import android.text.TextUtils;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.request.RequestListener;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

import java.util.ArrayList;
import java.util.Iterator;

final class CommonUploadCallback implements RequestListener {
	final TrackManager trackManager;
	final ArrayList events;
	final long uploadTime;
	final long minEventTime;

	CommonUploadCallback(TrackManager trackManager, ArrayList events, long uploadTime,
			long minEventTime) {
		this.trackManager = trackManager;
		this.events = events;
		this.uploadTime = uploadTime;
		this.minEventTime = minEventTime;
	}

	@Override
    public final void onError(ServerError error) {
		// The events list is only read here; it is the same list whose contents formed the request
		// body.
		if ((events != null) && (events.size() > 0) && Logger.debugEnabled) {
			StringBuilder sb = new StringBuilder();
			sb.append("Events Upload ").append("Failed")
					.append("{").append("\r\n\t");
			Iterator it = events.iterator();
			while (it.hasNext()) {
				final String jsonString = (String) it.next();
				if (!TextUtils.isEmpty(jsonString)) {
					sb.append("Event: ").append(jsonString).append("\r\n\t");
				}
			}
			sb.append("}");
			Logger.info("TrackManager.Event", sb.toString());
		}
		// Upload failed
		trackManager.tryUploadEvents("Upload failed.");
	}

	@Override
    public final void onSuccess(ResponseEntity response) {
		if ((events != null) && (events.size() > 0) && Logger.debugEnabled) {
			StringBuilder sb = new StringBuilder();
			sb.append("Events Upload ").append("Succeed")
					.append("{").append("\r\n\t");
			Iterator it = events.iterator();
			while (it.hasNext()) {
				final String jsonString = (String) it.next();
				if (!TextUtils.isEmpty(jsonString)) {
					sb.append("Event: ").append(jsonString).append("\r\n\t");
				}
			}
			sb.append("}");
			Logger.info("TrackManager.Event", sb.toString());
		}
		// Event type 0: common
		trackManager.handler.post(new DeleteEventsTask(trackManager, 0,
				uploadTime, minEventTime));
	}
}
