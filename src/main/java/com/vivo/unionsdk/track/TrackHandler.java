/*
 * Runs on the tracking worker thread and handles the two message codes TrackManager sends. A save
 * message turns a TrackEvent into a row and inserts it. An upload message reads one batch of
 * stored rows, splits it by type and sends each non-empty group as a gzip request with a
 * type-specific callback and parser. Nothing is deleted here, so a group whose request is never
 * sent stays in the database.
 */
package com.vivo.unionsdk.track;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.request.RequestDispatcher;

import java.util.ArrayList;

import org.json.JSONException;

final class TrackHandler extends Handler {
	final TrackManager trackManager;

	TrackHandler(TrackManager trackManager, Looper looper) {
		super(looper);
		this.trackManager = trackManager;
	}

	@Override
    public final void handleMessage(Message msg) {
		switch (msg.what) {
		case TrackManager.MSG_SAVE_EVENT: {
			TrackEvent event = (TrackEvent) msg.obj;
			ContentValues values = new ContentValues();
			String jsonString = event.fillContentValues(values);
			Logger.info("TrackManager.Event", "Save Event: " + jsonString);
			if (jsonString != null) {
				// Write to database
				final long rows = TrackEventDbHelper.insertEvent(
						trackManager.context, values);
				if (rows < 0) {
					Logger.warn(TrackManager.TAG,
							"saveEvent to database failed!");
				}
			} else {
				Logger.warn(TrackManager.TAG,
						"saveEvent, but event onAddToDatabase failed!");
			}
			break;
		}
		case TrackManager.MSG_UPLOAD_EVENTS: {
			ArrayList accountEvents = new ArrayList();
			ArrayList onlinePayEvents = new ArrayList();
			ArrayList simpleEvents = new ArrayList();
			// One timestamp serves as the query cut-off and as the upper bound handed to all three
			// callbacks, so every group of this batch shares the same window.
			final long uploadTime = System.currentTimeMillis();
			final long minEventTime = TrackEventDbHelper.queryEvents(
					trackManager.context,
					accountEvents, onlinePayEvents,
					simpleEvents, uploadTime);
			int actCount = accountEvents.size();
			int payCount = onlinePayEvents.size();
			int eventCount = simpleEvents.size();
			Logger.info(TrackManager.TAG, "uploadToServer, accountEventSize = "
					+ actCount + ", onlinePayEventSize = " + payCount
					+ ", commonEventSize = " + eventCount);
			// Queues the next cycle whenever this one found rows, so a backlog larger than one
			// batch keeps draining on later cycles. An empty table stops the chain until a new
			// event or a callback restarts it.
			if (actCount > 0 || payCount > 0 || eventCount > 0) {
				trackManager.tryUploadEvents("Uploaded events not null.");
			}
			// Account and common groups go to the same URL as separate requests; the online pay
			// group uses its own URL.
			if (actCount > 0) {
				try {
					// Account data
					final String uploadUrl = TrackManager
							.buildRequestUrl(UrlConstants.TRACK_UPLOAD_URL);
					String body = trackManager.buildUploadBody(accountEvents);
					if (body != null) {
						RequestDispatcher.addGzipRequest(
								trackManager.context, uploadUrl, body, new AccountUploadCallback(
										trackManager, accountEvents, uploadTime, minEventTime),
								new AccountResponseParser(trackManager, trackManager.context));
					}
				} catch (JSONException e) {
					// A stored string that is not valid JSON fails the whole group, whose rows
					// stay stored. This retry request has no effect if a cycle was already queued
					// above.
					Logger.error(TrackManager.TAG, "uploadToServer exception: ", e);
					trackManager.tryUploadEvents("Upload failed.");
				}
			}
			if (payCount > 0) {
				try {
					// Pay data
					final String uploadUrl = TrackManager
							.buildRequestUrl(UrlConstants.PAY_TRACK_UPLOAD_URL);
					String body = trackManager.buildUploadBody(onlinePayEvents);
					if (body != null) {
						RequestDispatcher.addGzipRequest(
								trackManager.context, uploadUrl, body,
								new OnlinePayUploadCallback(trackManager, onlinePayEvents, uploadTime, minEventTime),
								new OnlinePayResponseParser(trackManager, trackManager.context));
					}
				} catch (JSONException e) {
					// Same handling as for the account group: the pay rows stay stored, and the
					// retry only queues a cycle if none is pending.
					Logger.error(TrackManager.TAG, "uploadToServer exception: ", e);
					trackManager.tryUploadEvents("Upload failed.");
				}
			}
			if (eventCount > 0) {
				try {
					// Common data
					final String uploadUrl = TrackManager
							.buildRequestUrl(UrlConstants.TRACK_UPLOAD_URL);
					String body = trackManager.buildUploadBody(simpleEvents);
					if (body != null) {
						RequestDispatcher.addGzipRequest(
								trackManager.context, uploadUrl, body,
								new CommonUploadCallback(trackManager, simpleEvents,
										uploadTime, minEventTime),
								new CommonResponseParser(trackManager, trackManager.context));
					}
				} catch (JSONException e) {
					Logger.error(TrackManager.TAG, "uploadToServer exception: ", e);
					trackManager.tryUploadEvents("Upload failed.");
				}
			}
			break;
		}
		}
	}
}
