/*
 * Talks to a remote award service for an in-game prize activity. Five of the request methods build
 * a JSON body from setPostPara, which gathers device identifiers, the app version code and a
 * channel id. Each adds its own fields, POSTs the body to one act value of act/award.php and
 * parses the reply. Every request method opens its own DefaultHttpClient, so no client state is
 * shared between calls, and caught failures become a default result instead of an exception. The
 * calls block on the network, and Android rejects network access from the main thread, so they
 * belong on a worker thread.
 */
package org.lanrotra.bear;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.gugame.gusdk.PhoneUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Ed_ShowActive {

	/**
	 * Base of every endpoint; each method appends its own path and query to it.
	 */
	private static final String extraApi = "http://app.example:9448/";

	/**
	 * 设置被点击
	 */
	public static JSONObject setActivity(Activity context) {
		String base_url = extraApi+"act/award.php?act=click";
		HttpPost httpRequest = new HttpPost(base_url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		// Starts empty and is replaced only once the reply parses, so any caught failure returns
		// an empty JSONObject.
		JSONObject json = new JSONObject();
		JSONObject jsonParam = setPostPara(context);
		try {
			// The body is the setPostPara JSON sent as raw UTF-8 text labelled application/json,
			// not as form fields.
			StringEntity se = new StringEntity(jsonParam.toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			httpResponse = httpclient.execute(httpRequest);
			// EntityUtils reads the whole body whatever the HTTP status, so a reply that is not
			// JSON ends in the JSONException branch.
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			json = new JSONObject(strResult);
			String log = "apple-Activity-setActivity-resJson=" + json;
			Log.i("", log);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try/catch on both success and caught failure, shutting down this call's
		// own connection manager.
		httpclient.getConnectionManager().shutdown();
		return json;
	}

	/**
	 * 查询活动结果
	 */
	public static boolean isShowActivity(Activity context) {
		String base_url = extraApi+"act/award.php?act=status";
		HttpPost httpRequest = new HttpPost(base_url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		// Default answer, returned unchanged when offline or when any step below fails.
		boolean result = false;
		// Checked before parameters are gathered, so an offline device returns false without
		// building a request.
		if (!isOnline(context)) {
			return false;
		}
		JSONObject jsonParam = setPostPara(context);
		try {
			StringEntity se = new StringEntity(jsonParam.toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject json = new JSONObject(strResult);
			// getBoolean throws JSONException when ActivityEnabled is absent or not readable as a
			// boolean, which leaves result false; a reply of {"ActivityEnabled":true} yields true.
			result = json.getBoolean("ActivityEnabled");
			String log = "apple-Activity-showActivity-json=" + json;
			Log.i("", log);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * 提交奖品接口返回结果
	 */
	public static boolean postAwardMessage(Activity context, int awardID) {
		String base_url = extraApi+"act/award.php?act=getAward";
		HttpPost httpRequest = new HttpPost(base_url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		boolean result = false;
		JSONObject jsonParam = setPostPara(context);
		try {
			// AwardID is added on top of the common fields from setPostPara.
			jsonParam.put("AwardID", awardID);
			String paramLog = "apple-Activity-postAwardMessage-jsonParam="
					+ jsonParam;
			Log.i("", paramLog);
			StringEntity se = new StringEntity(jsonParam.toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject json = new JSONObject(strResult);
			// This returns true only when the reply's SaveSuccessful field reads as true; a
			// missing key or failed request leaves false.
			result = json.getBoolean("SaveSuccessful");
			String resJsonLog = "apple-Activity-postAwardMessage-resJson="
					+ json;
			Log.i("", resJsonLog);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * 兑换奖品接口返回结果
	 */
	public static JSONObject exchangePrize(Activity context, int awardID,
			String phoneNumber, String userName) {
		String base_url = extraApi+"act/award.php?act=exchange";
		HttpPost httpRequest = new HttpPost(base_url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		JSONObject json = new JSONObject();
		JSONObject jsonParam = setPostPara(context);
		try {
			// Same common body plus the award id, phone number and user name; the parameter log
			// line below therefore contains all three.
			jsonParam.put("AwardID", awardID);
			jsonParam.put("PhoneNum", phoneNumber);
			jsonParam.put("UserName", userName);
			String paramLog = "apple-Activity-exchange-jsonParam=" + jsonParam;
			Log.i("", paramLog);
			StringEntity se = new StringEntity(jsonParam.toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			json = new JSONObject(strResult);
			String resJsonLog = "apple-Activity-exchange-resJson=" + json;
			Log.i("", resJsonLog);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return json;
	}

	/**
	 * 清除中奖信息接口
	 */
	public static JSONObject cleanAwardMessage(Activity context) {
		String base_url = extraApi+"act/award.php?act=clean";
		HttpPost httpRequest = new HttpPost(base_url);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		JSONObject json = new JSONObject();
		// Sends only the common fields from setPostPara, unlike postAwardMessage and
		// exchangePrize.
		JSONObject jsonParam = setPostPara(context);
		try {
			String paramLog = "apple-Activity-clean-jsonParam=" + jsonParam;
			Log.i("", paramLog);
			StringEntity se = new StringEntity(jsonParam.toString(), "utf-8");
			se.setContentEncoding("UTF-8");
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			json = new JSONObject(strResult);
			String resJsonLog = "apple-Activity-clean-resJson=" + json;
			Log.i("", resJsonLog);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpclient.getConnectionManager().shutdown();
		return json;
	}

	/**
	 * 参数设置
	 */
	public static JSONObject setPostPara(Activity context) {
		// Key handed to PhoneUtils.getChannelID; showHuoDong uses the same literal.
		String ChannelId = "channelId";
		PackageManager pm = context.getPackageManager();
		// The version code falls back to "0" when the package lookup throws NameNotFoundException.
		String bv = "0";
		try {
			bv = pm.getPackageInfo(context.getPackageName(), 0).versionCode
					+ "";
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String mImei = String.valueOf(PhoneUtils.getIMEI(context));
		String mImsi = String.valueOf(PhoneUtils.getIMSI(context));
		String macAddress = String.valueOf(getMacAddress(context));
		String versionCode = String.valueOf(bv);
		String channelId = String
				.valueOf(PhoneUtils.getChannelID(context, ChannelId));
		// These field names form the common body of every award request; ActivityType is a fixed
		// literal, and the rest describe this device and build.
		JSONObject json = new JSONObject();
		try {
			json.put("IMEI", mImei);
			json.put("IMSI", mImsi);
			json.put("MAC", macAddress);
			json.put("versionCode", versionCode);
			json.put("channelid", channelId);
			json.put("ActivityType", "ZhuanPan");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("", "apple-params异常");
		}
		return json;
	}

	public static String showHuoDong(Activity context) {
		// Unlike the award calls, this posts a single form-encoded ChannelID field and returns the
		// raw response text rather than JSON.
		String base_url = extraApi+"Exchange/randNumCo.php";
		HttpPost httpRequest = new HttpPost(base_url);

		// Result rules: "0-0" when offline or on any exception, "0" when the server answers with a
		// status other than 200, otherwise the body as sent; a 404 reply, for example, returns
		// "0".
		String strResult = "0";

		if (!isOnline(context)) {
			return "0-0";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String ChannelId = "channelId";
		String channelId = String
				.valueOf(PhoneUtils.getChannelID(context, ChannelId));
		params.add(new BasicNameValuePair("ChannelID", channelId));
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 取得HTTP response
			HttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse;

			httpResponse = client.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			strResult = "0-0";
		}
		return strResult;
	}

	/**
	 * Returns the Wi-Fi MAC that WifiManager reports, or the twelve-zero default when the service,
	 * the connection info or the address is missing or empty, or when any exception occurs.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "000000000000";
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
			if (null != wifiInfo) {

				if (!TextUtils.isEmpty(wifiInfo.getMacAddress())) {
					macAddress = wifiInfo.getMacAddress();
				} else {
					macAddress = "000000000000";
				}
			} else {
				macAddress = "000000000000";

			}

		} catch (Exception e) {

			e.printStackTrace();
			macAddress = "000000000000";

		}
		return macAddress;
	}

	/**
	 * True only when an active network exists and reports itself connected; a null NetworkInfo
	 * means there is no active network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
