package com.vivo.unionsdk.net;

import android.content.Context;

import com.vivo.unionsdk.request.ResponseParser;

/**
 * A parser kept by its owner for the replies of several requests: a reply whose status is not a
 * success reaches the request's listener as an error, with the server's message.
 */
public abstract class RequestErrorListener extends ResponseParser {

    /**
     * Only passes the context on to ResponseParser.
     */
    public RequestErrorListener(Context context) {
        super(context);
    }
}
