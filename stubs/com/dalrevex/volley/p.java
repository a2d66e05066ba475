/*
 * Stand-in for the obfuscated copy of Volley: p is ParseError, the kind of a response the SDK
 * could not parse.
 */
package com.dalrevex.volley;

import com.android.volley.VolleyError;

public class p extends ac {
    public p(String message) {
        super(message);
    }

    public p(Throwable cause) {
        super(cause);
    }

    p(VolleyError error) {
        super(error);
    }
}
