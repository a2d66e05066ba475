/*
 * Stand-in for the obfuscated copy of Volley: m is NetworkError (and NoConnectionError), a request that got no answer.
 */
package com.dalrevex.volley;

import com.android.volley.VolleyError;

public final class m extends ac {
    m(VolleyError error) {
        super(error);
    }
}
