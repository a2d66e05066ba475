package com.vivo.unionsdk.request;

import java.util.HashMap;

/**
 * The owner of a DataLoader: sends the request for the given params and receives its outcome.
 */
public interface LoadCallback {
    /**
     * Sends the request for these params; its outcome comes back through onSuccess or onError.
     */
    void load(HashMap params);

    void onSuccess(ResponseEntity response);

    void onError(ServerError error);
}
