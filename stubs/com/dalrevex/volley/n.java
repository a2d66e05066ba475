/*
 * Stand-in for the obfuscated copy of Volley: n is NetworkResponse. a and d are its status code
 * (the SDK reads the status under both names), b the body, c the headers.
 */
package com.dalrevex.volley;

import com.android.volley.NetworkResponse;

import java.util.Map;

public final class n {
    public final int a;
    public final byte[] b;
    public final Map c;
    public final int d;

    n(NetworkResponse response) {
        a = response.statusCode;
        b = response.data;
        c = response.headers;
        d = response.statusCode;
    }
}
