/*
 * Stand-in for the obfuscated copy of Volley: toolbox.i is HttpHeaderParser (the charset of the
 * headers, the cache entry of a response).
 */
package com.dalrevex.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dalrevex.volley.n;

import java.util.Map;

public final class i {
    public static String a(Map headers, String defaultCharset) {
        return HttpHeaderParser.parseCharset(headers, defaultCharset);
    }

    public static Cache.Entry a(n response) {
        return HttpHeaderParser.parseCacheHeaders(new NetworkResponse(response.a, response.b, response.c, false));
    }
}
