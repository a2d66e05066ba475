/*
 * Stand-in for the obfuscated copy of Volley: r is Request. Volley's members hand on to the
 * obfuscated ones a subclass overrides: a() the method, a(f) the retry policy, a(Object) the tag,
 * c() the URL, d() the cache key, g() cancel, i() the headers, k() the params, l() the body's
 * content type, m() the body, n() whether it is cached, a(n) parses the response, b(Object) and
 * b(ac) deliver the result and the error.
 */
package com.dalrevex.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class r extends Request<Object> {

    public r(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public int a() {
        return getMethod();
    }

    public void a(f policy) {
        setRetryPolicy(policy);
    }

    public void a(Object tag) {
        setTag(tag);
    }

    public String c() {
        return super.getUrl();
    }

    public String d() {
        return super.getCacheKey();
    }

    public void g() {
        super.cancel();
    }

    public Map i() throws AuthFailureError {
        return super.getHeaders();
    }

    protected Map k() throws AuthFailureError {
        return super.getParams();
    }

    public String l() {
        return super.getBodyContentType();
    }

    public byte[] m() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean n() {
        return shouldCache();
    }

    protected abstract v a(n response);

    protected abstract void b(Object response);

    public void b(ac error) {
        super.deliverError(error);
    }

    @Override
    public String getUrl() {
        return c();
    }

    @Override
    public String getCacheKey() {
        return d();
    }

    @Override
    public void cancel() {
        g();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return i();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return k();
    }

    @Override
    public String getBodyContentType() {
        return l();
    }

    @Override
    public byte[] getBody() {
        return m();
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return a(new n(response)).response;
    }

    @Override
    protected void deliverResponse(Object response) {
        b(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof ac) {
            b((ac) error);
        } else if (error instanceof TimeoutError) {
            b(new ab(error));
        } else if (error instanceof NetworkError) {
            b(new m(error));
        } else if (error instanceof ServerError) {
            b(new aa(error));
        } else if (error instanceof ParseError) {
            b(new p(error));
        } else {
            b(new ac(error));
        }
    }
}
