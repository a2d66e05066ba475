/*
 * Entry point of event tracking: a singleton that owns a worker HandlerThread, the current
 * TrackConfig and the upload schedule. Events are posted to the worker as save messages and
 * stored. Uploads run on the same worker as delayed or immediate upload messages. Upload callbacks
 * call back into tryUploadEvents, which schedules only when no upload message is pending. Config
 * is reloaded from the main app or plugin settings at start and whenever notified.
 */
package com.vivo.unionsdk.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.unionsdk.AppUtils;
import com.vivo.unionsdk.DeviceUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.MainAppConfig;
import com.vivo.unionsdk.NetUtils;
import com.vivo.unionsdk.PluginConfig;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.TrackConfigChangedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackManager {
	public static final String TAG = "TrackManager";
	// Message codes
	static final int MSG_SAVE_EVENT = 0x0;
	static final int MSG_UPLOAD_EVENTS = 0x1;
	private static TrackManager sInstance = null;
	Context context;
	Handler handler;
	// Track config
	TrackConfig trackConfig;

	private TrackManager(Context context) {
		this.context = context;
		// Start handler thread
		HandlerThread thread = new HandlerThread("vivounion_track_worker_thread");
		thread.start();
		handler = new TrackHandler(this, thread.getLooper());
		trackConfig = new TrackConfig();
		// Config must be loaded before tryUploadEvents below reads the cycle time and network
		// flags; the null package means no client is notified.
		onTrackConfigChanged(null, true);
		// Posted without delay, so it runs on the worker before the first delayed upload message.
		handler.post(new InitTask(this));
		// upload events
		tryUploadEvents("App init.");
	}

	public static synchronized TrackManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TrackManager(context.getApplicationContext());
		}
		return sInstance;
	}

	String buildUploadBody(ArrayList eventJsonStrings) throws JSONException {
		String uploadBody = null;
		// An empty list yields null. Each non-empty string is parsed again into a JSONObject, so
		// one malformed string throws and no body is built.
		if (eventJsonStrings.size() > 0) {
			JSONObject body = new JSONObject();
			JSONArray eventsArray = new JSONArray();
			Iterator it = eventJsonStrings.iterator();
			while (it.hasNext()) {
				String jsonString = (String) it.next();
				if (!TextUtils.isEmpty(jsonString)) {
					eventsArray.put(new JSONObject(jsonString));
				}
			}
			body.put("events", eventsArray);
			// Common params
			body.put("imei", DeviceUtils.getImei(context));
			body.put("model", Build.MODEL);
			body.put("version", AppUtils.getVersion(context));
			body.put("e", DeviceUtils.getEParam());
			if (AppUtils.isMainApp(context)) {
				// Main app
				body.put("pkgname", context.getPackageName());
			} else {
				// Plugin
				body.put("pkgname", "com.vivo.sdkplugin.sdk");
			}
			uploadBody = body.toString();
		}
		return uploadBody;
	}

	// Build request url
	static String buildRequestUrl(String urlPath) {
		HashMap params = new HashMap();
		params.put("version", "2.0.0");
		return UrlUtils.appendParams(urlPath, params);
	}

	public final Handler getHandler() {
		return handler;
	}

	private void saveEvent(TrackEvent event, boolean uploadNow) {
		if (!trackConfig.isTrackEnable()) {
			Logger.warn(TAG, "saveEvent but track disabled!!!");
			return;
		}
		Logger.info(TAG, "saveEvent, uploadNow = " + uploadNow);
		Message msg = new Message();
		msg.what = MSG_SAVE_EVENT;
		msg.obj = event;
		// Both messages go to the same handler queue, so the save is handled before an immediate
		// upload and the new event is part of that batch.
		handler.sendMessage(msg);
		if (uploadNow) {
			// Removing a pending countdown first replaces the delayed upload with an immediate
			// one; this path skips the Wi-Fi and mobile-data check.
			handler.removeMessages(MSG_UPLOAD_EVENTS);
			handler.sendEmptyMessage(MSG_UPLOAD_EVENTS);
		} else {
			tryUploadEvents("Event arrived.");
		}
	}

	final void addAccountTrackEvent(String eventName, String eventData, String clientPkg,
			String extra) {
		// Events with an empty name are logged and dropped; the rest are saved without an
		// immediate upload.
		if (TextUtils.isEmpty(eventName)) {
			Logger.warn(TAG, "addAccountTrackEvent error, eventValue = " + eventData
					+ ", clientPkg = " + clientPkg);
		} else {
			saveEvent(new AccountTrackEvent(eventName, eventData, clientPkg, extra), false);
		}
	}

	void addTrackEvent(String eventName, String eventData, String eventSource,
			String payCode, int type, boolean uploadNow) {
		// 0: common, 2: online pay, 1: account
		if (type == 0 || type == 1) {
			saveEvent(new CommonTrackEvent(eventName, eventData, eventSource,
							type), uploadNow);
		} else if (type == 2) {
			saveEvent(new PayCodeTrackEvent(eventName, eventData, eventSource,
					payCode, type), uploadNow);
		} else {
			throw new IllegalArgumentException(
					"addTrackEvent, unknown app type: " + type);
		}
	}

	// Try to upload stored events
	synchronized void tryUploadEvents(String scene) {
		// A pending message is never rescheduled, so a steady stream of events does not push an
		// upload back. With a 5-minute cycle, an event at minute 0 schedules an upload for minute
		// 5, and one at minute 2 leaves that time unchanged. Off Wi-Fi with mobile upload
		// disabled, nothing is queued until a later call. Synchronized so the check and the send
		// happen together.
		boolean hasCountdownMsg = handler.hasMessages(MSG_UPLOAD_EVENTS);
		boolean isWifi = NetUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
		boolean mobileUploadEnable = trackConfig.isMobileUploadEnable();
		Logger.debug(TAG, "tryUploadEvents, reason = " + scene
				+ ", hasUploadMsg = " + hasCountdownMsg
				+ ", isWifi = " + isWifi
				+ ", mobileUploadEnable = " + mobileUploadEnable);
		if (!hasCountdownMsg && (isWifi || mobileUploadEnable)) {
			handler.sendEmptyMessageDelayed(MSG_UPLOAD_EVENTS,
					trackConfig.getUploadCycleTime());
		}
	}

	// Track config changed
	final void onTrackConfigChanged(String clientPkg, boolean isFirst) {
		boolean trackEnable = false;
		long cycleTime = 0;
		boolean mobileUploadEnable = false;
		long overdueTime = 0;
		// Main app and plugin read the same four settings from different sources; TrackConfig
		// repairs out-of-range times when they are read.
		boolean isMainApp = AppUtils.isMainApp(context);
		if (isMainApp) {
			// Main app
			trackEnable = MainAppConfig.getInstance(context).isTrackEnable();
			cycleTime = MainAppConfig.getInstance(context).getUploadCycleTime();
			mobileUploadEnable = MainAppConfig.getInstance(context).isMobileUploadEnable();
			overdueTime = MainAppConfig.getInstance(context).getTrackOverdueTime();
		} else {
			// Plugin
			trackEnable = PluginConfig.getInstance(context).isTrackEnable();
			cycleTime = PluginConfig.getInstance(context).getUploadCycleTime();
			mobileUploadEnable = PluginConfig.getInstance(context).isMobileUploadEnable();
			overdueTime = PluginConfig.getInstance(context).getTrackOverdueTime();
		}
		// Update track config
		trackConfig.setTrackEnable(trackEnable);
		trackConfig.setUploadCycleTime(cycleTime);
		trackConfig.setMobileUploadEnable(mobileUploadEnable);
		trackConfig.setTrackOverdueTime(overdueTime);
		Logger.info(TAG, "onTrackConfigChanged init = "
				+ isFirst + ", clientPkg = " + clientPkg + " : " + trackConfig);
		// The constructor passes a null package, so start-up never sends a command.
		if (isMainApp) {
			// Notify the client app unless it is empty, the plugin or this app
			boolean notPluginChange = TextUtils.isEmpty(clientPkg)
					|| "com.vivo.sdkplugin".equals(clientPkg)
					|| clientPkg.equals(context.getPackageName());
			if (!notPluginChange) {
				// Response to client
				TrackConfigChangedCallback callback = new TrackConfigChangedCallback();
				CommandServer.getInstance(context).sendCommandToClient(clientPkg, callback);
			}
		}
	}
}
