package com.vivo.unionsdk.request;

import com.dalrevex.volley.p;

/**
 * A parse error that carries the ServerError the parser built, so the error callback receives it.
 */
public final class RequestException extends p {
    private final ServerError serverError;

    public RequestException(ServerError serverError, String message) {
        super(message);
        this.serverError = serverError;
    }

    public final ServerError getServerError() {
        return serverError;
    }
}
