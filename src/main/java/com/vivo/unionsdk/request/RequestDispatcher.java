/*
 * Static entry points that build EntityRequest, GzipRequest or MultipartRequest objects and add
 * them to a Volley RequestQueue. Queues are kept in a static map keyed by an integer id and are
 * created with HttpStackProvider on first use. Plain entity requests share queue 0, multipart
 * uploads use queue 1 and gzip posts use queue 2. The GET overload of addEntityRequest delegates
 * to the overload that takes a method.
 */
package com.vivo.unionsdk.request;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

public final class RequestDispatcher {
    @SuppressLint("UseSparseArrays")
    private static HashMap requestQueues;

    static {
        requestQueues = new HashMap();
    }

    /**
     * The id is autoboxed to an Integer key. Only the context given on the first call for an id is
     * passed to Volley.newRequestQueue; contexts from later calls for that id are not used.
     */
    public static RequestQueue getRequestQueue(Context context, int id) {
        RequestQueue queue = (RequestQueue) requestQueues.get(id);

        if (queue == null) {
            queue = Volley.newRequestQueue(context, new HttpStackProvider());
            requestQueues.put(id, queue);
        }

        return queue;
    }

    public static void addEntityRequest(Context context, int method, String action, HashMap params,
            RequestListener listener, ResponseParser parser) {
        EntityRequest request = new EntityRequest(context, method, action, params, listener, parser);

        // Tagging with the action string lets callers cancel every request for that action with
        // RequestQueue.cancelAll.
        request.setTag(action);

        RequestQueue queue = getRequestQueue(context.getApplicationContext(), 0);
        queue.add(request);
    }

    public static void addGzipRequest(Context context, String action, String params,
            RequestListener listener, ResponseParser parser) {
        GzipRequest request = new GzipRequest(context, action, params, listener, parser);
        // Unlike addEntityRequest, this passes the caller's context to getRequestQueue without
        // converting it to the application context.
        RequestQueue queue = getRequestQueue(context, 2);

        queue.add(request);
    }

    public static void addEntityRequest(Context context, String action, HashMap params,
            RequestListener listener, ResponseParser parser) {
        RequestDispatcher.addEntityRequest(context, Request.Method.GET, action, params, listener, parser);
    }

    public static void addMultipartRequest(Context context, String action, HashMap params,
            RequestListener listener, ResponseParser parser, ArrayList files, UploadConfig config) {
        MultipartRequest request = new MultipartRequest(context, action, params, listener, parser,
                files, config);

        RequestQueue queue = getRequestQueue(context, 1);
        queue.add(request);
    }
}
