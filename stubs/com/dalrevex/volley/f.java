/*
 * Stand-in for the obfuscated copy of Volley: f is DefaultRetryPolicy (timeout in ms, retries,
 * backoff multiplier).
 */
package com.dalrevex.volley;

import com.android.volley.DefaultRetryPolicy;

public final class f extends DefaultRetryPolicy {
    public f(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
