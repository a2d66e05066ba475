/*
 * Static facade over the TrackManager singleton; the first call of any method creates it, which
 * starts the worker thread and loads the config.
 */
package com.vivo.unionsdk.track;

import android.content.Context;

public final class TrackReporter {
	// Reload the track config and notify the changed client package
	public static void notifyTrackConfigChanged(Context context, String clientPkg) {
		TrackManager.getInstance(context).onTrackConfigChanged(clientPkg, false);
	}

	public static void addAccountTrackEvent(Context context, String eventName,
			String eventData, String extra1, String extra2) {
		// extra1 and extra2 are passed on as clientPkg and extra.
		TrackManager.getInstance(context).addAccountTrackEvent(eventName,
				eventData, extra1, extra2);
	}

	public static void addTrackEvent(Context context, String eventName,
			String eventData, String eventSource, String payCode, int type) {
		// Never uploads immediately; a type outside 0 to 2 throws IllegalArgumentException from
		// TrackManager.
		addTrackEventAndUpload(context, eventName, eventData, eventSource, payCode,
				type, false);
	}

	public static void addTrackEventAndUpload(Context context, String eventName,
			String eventData, String eventSource, String payCode, int type, boolean upload) {
		TrackManager.getInstance(context).addTrackEvent(eventName,
				eventData, eventSource, payCode, type, upload);
	}
}
