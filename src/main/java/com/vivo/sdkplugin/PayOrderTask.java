/*
 * Splits the pay across AsyncTask's threads. doInBackground does the network post and returns the
 * raw answer body, or null when any IO step fails. onPostExecute runs on the main thread, where
 * the order answer is parsed and the SDK pay call is made. VivoPayUtils' callback,
 * onVivoPayResult, only logs the outcome.
 */
package com.vivo.sdkplugin;

import android.os.AsyncTask;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.request.RequestException;
import com.vivo.unionsdk.request.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * The demo's pay: asks the merchant's server for an order of the amount, which PayOrderRequest
 * turns into the demo's payInfo on the main thread (a non-200 answer shows its toast), then pays
 * it through the SDK and logs the result.
 */
final class PayOrderTask extends AsyncTask<Void, Void, String> implements VivoPayCallback {
    static final String ORDER_URL = "http://service.example:9448/merchant/order";
    final TestActivity activity;
    private final String orderAmount;

    PayOrderTask(TestActivity activity, String orderAmount) {
        this.activity = activity;
        this.orderAmount = orderAmount;
    }

    @Override
    protected final String doInBackground(Void... unused) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ORDER_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is form-encoded to match the Content-Type set above. The amount is
                // URL-encoded, so the TestActivity call sends productId=1007&orderAmount=6.00.
                out.write(("productId=1007&orderAmount=" + URLEncoder.encode(this.orderAmount, StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here on an error status, so such an answer ends
            // in the catch below and returns null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop. Each pass copies only the
                // n bytes actually read.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            } finally {
                // Disconnecting in finally releases the connection even when reading fails part
                // way.
                connection.disconnect();
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Logger.error("PayOrderTask", "doInBackground, no order", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String answer) {
        try {
            ResponseEntity entity = new PayOrderRequest(this, this.activity).parseResponse(answer);
            // The pay call reads activity.payInfo, so it has to come after parseResponse. No data
            // in the parsed entity means no pay is started.
            if (entity.getData() != null) {
                VivoUnionSDK.pay(this.activity, this.activity.payInfo, this);
            }
        } catch (JSONException | RequestException e) {
            // A bad answer is only logged: no pay starts and the caller gets no result.
            Logger.error("PayOrderTask", "onPostExecute, bad order answer", e);
        }
    }

    @Override
    public final void onVivoPayResult(String vivoOrder, boolean success, int resultCode) {
        Logger.info("PayOrderTask", "onVivoPayResult, order = " + vivoOrder + ", success = " + success
                + ", code = " + resultCode);
    }
}
