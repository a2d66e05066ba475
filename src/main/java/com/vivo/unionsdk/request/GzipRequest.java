/*
 * POST request whose body is a caller-supplied string, encoded as UTF-8, compressed with gzip and
 * sent as application/octet-stream with no-cache. It passes no parameter map to EntityRequest, so
 * response parsing and error mapping come from the parent. An empty body, or a failure while
 * compressing, falls back to the parent's getBody.
 */
package com.vivo.unionsdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.vivo.unionsdk.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class GzipRequest extends EntityRequest {
    private String body;

    public GzipRequest(Context context, String action, String body, RequestListener listener,
            ResponseParser parser) {
        super(context, Method.POST, action, null, listener, parser);
        this.body = body;
    }

    /**
     * Reads in 1024-byte chunks. Closing the GZIPOutputStream writes the gzip trailer, so the
     * destination holds a complete gzip stream only after this method returns.
     */
    private static void gzipCopy(InputStream src, OutputStream dst) throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(dst);
        byte[] buf = new byte[1024];

        int numBytesRead;

        while ((numBytesRead = src.read(buf, 0, 1024)) != -1) {
            gos.write(buf, 0, numBytesRead);
        }

        gos.flush();
        gos.close();
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        headers.put("Cache-Control", "no-cache");
        headers.put("Content-Type", "application/octet-stream");

        return headers;
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        byte[] postBody = null;
        if (TextUtils.isEmpty(body)) {
            return super.getBody();
        }

        try {
            byte[] src = body.getBytes("utf-8");
            ByteArrayInputStream bis = new ByteArrayInputStream(src);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            gzipCopy(bis, bos);

            // The bytes are taken after gzipCopy has closed the gzip stream, which has also closed
            // bos.
            postBody = bos.toByteArray();
            bos.flush();
            bos.close();

            bis.close();
        } catch (IOException e) {
            Logger.error("EntityRequest", "getBody exception, e:", e);
            postBody = super.getBody();
        }

        return postBody;
    }
}
