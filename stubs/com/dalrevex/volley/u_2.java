/*
 * Stand-in for the obfuscated copy of Volley: u_2 is RequestQueue; a adds a request.
 */
package com.dalrevex.volley;

import com.android.volley.RequestQueue;

public final class u_2 {
    private final RequestQueue queue;

    public u_2(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(r request) {
        queue.add(request);
    }
}
