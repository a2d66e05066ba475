/*
 * Stand-in for the obfuscated copy of Volley that the SDK's requests are written against: hands on
 * to Volley (com.android.volley). ac is VolleyError; a is the network response of an error reply.
 */
package com.dalrevex.volley;

import com.android.volley.VolleyError;

public class ac extends VolleyError {
    public final n a;

    public ac(String message) {
        super(message);
        a = null;
    }

    public ac(Throwable cause) {
        super(cause);
        a = null;
    }

    ac(VolleyError error) {
        super(error.getMessage(), error.getCause());
        a = error.networkResponse == null ? null : new n(error.networkResponse);
    }
}
