/*
 * Stand-in for the obfuscated copy of Volley: ab is TimeoutError, a request whose answer did not come in time.
 */
package com.dalrevex.volley;

import com.android.volley.VolleyError;

public final class ab extends ac {
    ab(VolleyError error) {
        super(error);
    }
}
