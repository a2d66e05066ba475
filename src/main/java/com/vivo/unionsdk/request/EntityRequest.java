/*
 * Volley request that sends a parameter map, signs it unless the caller already put an "s" value
 * in it, and turns the JSON reply into a ResponseEntity through a ResponseParser. Non-POST
 * requests carry parameters and signature in the URL that getUrl builds once and caches. POST
 * requests get the signature pair added to the body map in getParams. parseNetworkResponse turns
 * every parsing failure into a Volley error, and deliverError maps that error to a ServerError,
 * logs it, shows its toast text if there is any, and hands it to the listener.
 */
package com.vivo.unionsdk.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.UrlUtils;
import com.vivo.unionsdk.Wave;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EntityRequest extends Request<ResponseEntity> {
	protected Context context;
	private RequestListener listener;
	private ResponseParser parser;
	protected HashMap params;
	private boolean signed = false;
	private String cachedUrl;

	public EntityRequest(Context context, int method, String url,
			HashMap parameters, RequestListener listener, ResponseParser parser) {
		super(method, url, null);
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.parser = parser;

		// A 10-second timeout with zero retries and a backoff multiplier of 1.0 means a failed
		// request is reported once and is not resent.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));

		// Copying into the request's own map keeps the caller's map untouched when getParams later
		// inserts the signature pair.
		params = new HashMap();
		if (parameters != null) {
			params.putAll(parameters);
		}

		// Parameters that already carry a signature are sent unchanged
		signed = !TextUtils.isEmpty((CharSequence) params.get("s"));
	}

	@Override
	protected final Response<ResponseEntity> parseNetworkResponse(NetworkResponse response) {
		ResponseEntity entity = null;
		Response<ResponseEntity> result = null;

		try {
			// The charset comes from the response's Content-Type header, and defaults to utf-8
			// when the header names none.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			if (parser != null) {
				entity = parser.parseResponse(json);
			}

			// A missing parser and a parser that returns null both end as a RequestException with
			// no ServerError attached.
			if (entity != null) {
				entity.setHttpStatus(response.statusCode);
				result = Response.success(entity,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				result = Response.error(new RequestException(null, "Parsed Entity is null!"));
			}
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException e) {
			result = Response.error(new ParseError(e));
		} catch (RequestException e) {
			result = Response.error(e);
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	@Override
	public final void deliverError(VolleyError error) {
		// Status codes chosen below are 0 for network or timeout failures, 1 for parse failures, 2
		// for HTTP error responses and -1 for anything else. A RequestException reaching the
		// ParseError branch supplies its own ServerError, or falls back to status 1 when it has
		// none.
		ServerError rse = null;
		if (listener != null) {
			if ((error instanceof NetworkError)
					|| (error instanceof TimeoutError)) {
				rse = new ServerError(0);
			} else if (error instanceof ParseError) {
				if (error instanceof RequestException) {
					rse = ((RequestException) error).getServerError();
					if (rse == null) {
						rse = new ServerError(1);
					}
				} else {
					rse = new ServerError(1);
				}
			} else if (error instanceof com.android.volley.ServerError) {
				rse = new ServerError(2);
			} else {
				rse = new ServerError(-1);
			}

			StringBuilder msgBuilder = new StringBuilder();
			// With debug logging on, the log shows the full signed URL from getUrl; otherwise it
			// shows only the base URL.
			msgBuilder.append("Request Error: ").append((Logger.debugEnabled) ? getUrl() : super.getUrl()).append("\n");

			if (error.networkResponse != null) {
				msgBuilder.append("Http Response Code: ").append(error.networkResponse.statusCode).append("\n");
			}

            int errorCode = rse.getErrorCode();
            msgBuilder.append("Server Error Code: ")
                    .append((errorCode < 0) ? "invalide" : errorCode).append(", Server Error Msg: ")
                    .append(rse.getErrorMessage()).append("\n");

			msgBuilder.append("Error Message: ").append(error.getMessage()).append("\n")
					.append(Logger.getStackTrace(error.getCause())).append("\n");
			Logger.error("EntityRequest", "\n" + msgBuilder.toString());

			if (rse != null) {
				String toastMsg = rse.getToastMessage();
				if (!TextUtils.isEmpty(toastMsg)) {
					// The toast uses the application context stored by the constructor, so it does
					// not depend on the caller's Activity.
					Toast.makeText(context, toastMsg , Toast.LENGTH_LONG).show();
				}

			}

			listener.onError(rse);
		}
	}

	@Override
	protected final void deliverResponse(ResponseEntity responseEntity) {
		if (Logger.debugEnabled) {
			Logger.debug("EntityRequest", "Request Success: " + super.getUrl() + "\n");
		}

		if (listener != null) {
			listener.onSuccess(responseEntity);
		}
	}

	@Override
	public final String getUrl() {
		// The URL is built only once; later calls return the cached string, so parameter changes
		// made after the first call do not appear in it.
		if (TextUtils.isEmpty(cachedUrl)) {
			String url = super.getUrl();
			// Non-POST requests carry their parameters and signature in the query string; a
			// signature the caller gave is among the parameters.
			if (getMethod() != Method.POST) {
			    
				url = UrlUtils.appendParams(url, params);
				// The signature is computed over the URL with the parameters already appended, and
				// is then added as a final "s" parameter. An empty signature adds nothing.
				String s = signed ? null : Wave.sign(url);
				if (!TextUtils.isEmpty(s)) {
					url = url + "&" + "s" + "=" + s;
				}

				Logger.debug("EntityRequest", "EntityRequest, get url = " + url);
			}

			cachedUrl = url;
		}

		return cachedUrl;
	}

	@Override
	public final String getCacheKey() {
		// The cache key is the base URL, without parameters or signature.
		return super.getUrl();
	}

	@Override
	public final void cancel() {
		super.cancel();
		// Clearing the listener makes deliverError and deliverResponse, which both check it for
		// null, deliver nothing after cancellation.
		listener = null;
	}

	@Override
	public Map getHeaders() {
		return new HashMap();
	}

	@Override
	protected final Map getParams() {
		String url = super.getUrl();
		if (!signed) {
			// The sign pair is built from the current params and stored in the request's own map,
			// which is also the map returned as the POST body.
			String[] dualParams = UrlUtils.buildSignPair(params);
			String key = dualParams[0];
			String value = dualParams[1];
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				params.put(key, value);
			}
		}

		if (Logger.debugEnabled) {
			Logger.debug("EntityRequest", "EntityRequest, post url = " + UrlUtils.appendParams(url, params));
		}

		return params;
	}
}
