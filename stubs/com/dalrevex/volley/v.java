/*
 * Stand-in for the obfuscated copy of Volley: v is Response, a parsed result or an error.
 */
package com.dalrevex.volley;

import com.android.volley.Cache;
import com.android.volley.Response;

public final class v {
    final Response<Object> response;

    private v(Response<Object> response) {
        this.response = response;
    }

    public static v a(Object result, Cache.Entry cacheEntry) {
        return new v(Response.success(result, cacheEntry));
    }

    public static v a(ac error) {
        return new v(Response.<Object>error(error));
    }
}
