/*
 * Stand-in for the obfuscated copy of Volley: toolbox.y is Volley, which makes a started request
 * queue over the given HTTP stack.
 */
package com.dalrevex.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.dalrevex.volley.u_2;

public final class y {
    public static u_2 a(Context context, HttpStack stack) {
        return new u_2(Volley.newRequestQueue(context, stack));
    }
}
