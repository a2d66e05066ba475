/*
 * Stand-in for the obfuscated copy of Volley: aa is ServerError, an error reply from the server.
 */
package com.dalrevex.volley;

import com.android.volley.VolleyError;

public final class aa extends ac {
    aa(VolleyError error) {
        super(error);
    }
}
