package com.vivo.unionsdk.request;

import com.android.volley.ParseError;

/**
 * A parse error that carries the ServerError the parser built, so the error callback receives it.
 */
public final class RequestException extends ParseError {
    /**
     * The error the parser built; getServerError hands it on to the error callback.
     */
    private final ServerError serverError;
    private final String message;

    public RequestException(ServerError serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    /**
     * The constructor gives ParseError no message, so the one passed in is returned from here.
     */
    @Override
    public final String getMessage() {
        return message;
    }

    public final ServerError getServerError() {
        return serverError;
    }
}
