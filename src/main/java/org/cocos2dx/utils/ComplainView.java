package org.cocos2dx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hgqn.xcmfkds.vivo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Form fields, the device id and the channel are static, so they are shared by every dialog and by
 * the worker thread.
 */
public class ComplainView {
	private static String server_url = "http://service.example:9448/complain/index.php";
	private static String server_qq = "1234567890";
	private static String server_phone = "4000000000";
	private static String server_email = "1234567890@mail.example";
	private static String channelId = "00000000";
	private static String imei = "0000000000000000";
	private static String phone = "";
	private static String name = "";
	private static String content = "";

	public static void setChannelId(String id) {
		channelId = id;
	}

	/**
	 * Can be called from any thread; the dialog is always built on the UI thread.
	 */
	public static void showComplainView(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showView(activity);
			}
		});
	}

	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab". A read error returns the text
	 * read so far, and the stream is always closed.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}

	private static void showFinishView(final Activity activity) {
		LayoutInflater factory = LayoutInflater.from(activity);
		View viewComplain = factory.inflate(R.layout.complain_finish, null);

		AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);

		final AlertDialog dialog = popDialog.create(); 
		// The content view is set after show because AlertDialog installs its own content while
		// showing, which would replace a view set earlier.
		dialog.show();

		dialog.setContentView(viewComplain);
		// Clearing these flags lets the custom view's text fields take focus and bring up the
		// keyboard.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Button btnClose = (Button)viewComplain.findViewById(R.id.complain_btn_close);

		btnClose.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private static void showView(final Activity activity) {
	  	LayoutInflater factory = LayoutInflater.from(activity);
	  	View viewComplain = factory.inflate(R.layout.complain_view, null);

	  	AlertDialog.Builder popDialog = new AlertDialog.Builder(activity);

	  	final AlertDialog dialog = popDialog.create(); 
		dialog.show();

		dialog.setContentView(viewComplain);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  

		Button btnClose = (Button)viewComplain.findViewById(R.id.complain_btn_close);
		Button btnQQ = (Button)viewComplain.findViewById(R.id.complain_btn_qq);
		Button btnPhone = (Button)viewComplain.findViewById(R.id.complain_btn_phone);
		Button btnSend = (Button)viewComplain.findViewById(R.id.complain_btn_send);
		final EditText edtSuggest = (EditText)viewComplain.findViewById(R.id.complain_edt_suggest);
		final EditText edtPhone = (EditText)viewComplain.findViewById(R.id.complain_edt_phone);
		final EditText edtName = (EditText)viewComplain.findViewById(R.id.complain_edt_name);

		btnClose.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnPhone.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + server_phone));
				activity.startActivity(intent);
			}
		});

		btnQQ.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + server_qq;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
			}
		});

		btnSend.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The worker thread reads these static fields when it runs, so it sends whatever
				// they hold at that moment.
				content = edtSuggest.getText().toString();
				phone = edtPhone.getText().toString();
				name = edtName.getText().toString();
				// Checked in order: content, phone, then name. The first empty field shows a toast
				// and stops the send.
				if ((content != null) && (content.isEmpty()))  {
					Toast.makeText(activity, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
					return;
				}

				if ((phone != null) && (phone.isEmpty())) {
					Toast.makeText(activity, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
					return;
				}

				if ((name != null) && (name.isEmpty())) {
					Toast.makeText(activity, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
					return;
				}

				TelephonyManager telephonyManager  = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);  
				// Needs the READ_PHONE_STATE permission. It overwrites the default value, and a
				// null id drops "imei" from the JSON body, because JSONObject.put with null
				// removes the key.
				imei = telephonyManager.getDeviceId(); 
				
				Map<String, String> mapPara = new HashMap<String, String>();
				mapPara.put("phone", phone);
				mapPara.put("name", name);
				mapPara.put("content", content);
				mapPara.put("channelId", channelId);
				mapPara.put("imei", imei);
				// The post runs off the UI thread, which the platform keeps free of network calls.
				new Thread(new Runnable() {
				public void run() {
				String response = null;
				
			  	try {
	          		HttpClient client = new DefaultHttpClient();
				    HttpPost request = new HttpPost(server_url);

				    request.addHeader("Authorization", "your token");
				    request.addHeader("Content-Type", "application/json");
				    request.addHeader("User-Agent", "imgfornote");

				    JSONObject data = new JSONObject();
		    		data.put("phone", phone);
				    data.put("name", name);
				    data.put("content", content);
				    data.put("channelId", channelId);
				    data.put("imei", imei);

				    // The body is the JSON object encoded as UTF-8.
				    StringEntity params = new StringEntity(data.toString(),"UTF-8");
				    request.setEntity(params);

		          	HttpResponse responseHttp = client.execute(request);
					// Any status with a readable body counts as sent; only an exception leaves
					// response null.
					response = convertStreamToString(responseHttp.getEntity().getContent());
					client.getConnectionManager().shutdown();
			  	} catch (Exception e) {
			  		response = null;
			  		e.printStackTrace();
			  	}

				Log.i("EDLOG", phone + " " + name + " " + content + " " + channelId + " " + imei + " " + response);
				final String answer = response;
				// Dialog changes must happen on the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// A failed post keeps the form open, so it can be sent again.
						if (answer != null) {
							dialog.dismiss();
							showFinishView(activity);
						}
					}
				});
				}
				}).start();
			}
		});
	}

}
