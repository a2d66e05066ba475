/*
 * Base parser that checks a JSON reply's status fields before handing the object to a subclass's
 * parseEntity. It recognizes three status fields, checked in order: "stat" and "respCode" count as
 * success at 200, with messages from "msg" or "respMsg"; "retcode" counts as success at 0. A
 * failed status becomes a RequestException carrying a ServerError with status 2, the code and a
 * message, which subclasses can rewrite through transformErrorMessage. isStatusIgnored lets a
 * subclass skip the check entirely.
 */
package com.vivo.unionsdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {
    protected Context context;

    public ResponseParser(Context context) {
        this.context = context.getApplicationContext();
    }

    public final ResponseEntity parseResponse(String response) throws JSONException, RequestException {
        // A null or empty body fails with status 2. Text that is not a JSON object makes the
        // JSONObject constructor throw a JSONException.
        if (TextUtils.isEmpty(response)) {
            throw new RequestException(new ServerError(2),
                    "Request json is null!");
        }

        boolean result = false;
        int code = 0;
        String message = null;

        JSONObject json = new JSONObject(response);
        // The first key found wins. A reply holding both "stat" and "retcode" is judged only by
        // "stat".
        if (json.has("stat")) {
            code = JsonUtils.getInt(json, "stat");
            result = (code == 200);
            if (json.has("msg")) {
                message = JsonUtils.getString(json, "msg");
            }
        }
        else if (json.has("respCode")) {
            code = JsonUtils.getInt(json, "respCode");
            result = (code == 200);
            if (json.has("respMsg")) {
                message = JsonUtils.getString(json, "respMsg");
            }
        }
        else if (json.has("retcode")) {
            code = JsonUtils.getInt(json, "retcode");
            result = (code == 0);
        }

        // Subclasses may accept any response regardless of its status code
        if (isStatusIgnored()) {
            result = true;
            code = 0;
        }

        // A reply with none of the three status keys keeps result false and code 0, so it fails
        // with error code 0 unless the status check is ignored.
        if (!result) {
            ServerError error = new ServerError(2);

            String translated = transformErrorMessage(code, message);
            // A non-empty rewritten message replaces the server's message; the default
            // transformErrorMessage returns the message unchanged.
            error.setErrorMessage((!TextUtils.isEmpty(translated)) ? translated : message);

            RequestException exception = new RequestException(error, "Request result is false!");
            error.setErrorCode(code);
            throw exception;
        }

        return parseEntity(json);
    }

    protected abstract ResponseEntity parseEntity(JSONObject json);

    protected String transformErrorMessage(int code, String message) {
        return message;
    }

    protected boolean isStatusIgnored() {
        return false;
    }

}
