package com.vivo.unionsdk.request;

/**
 * Receives the outcome of a request: the parsed entity, or the error it failed with.
 */
public interface RequestListener {
    /**
     * Receives the entity the parser built from the reply.
     */
    void onSuccess(ResponseEntity response);

    /**
     * Receives the error the request failed with.
     */
    void onError(ServerError error);
}
