/*
 * Value object describing a failed request: a status code chosen by the request layer, an error
 * code and message taken from the server's reply, and optional toast and hint texts. Both codes
 * start at -1. A status of 0 loads the network error string from resources in the constructor.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.ResourceHelper;

public final class ServerError {
    /**
     * The constructor always overwrites the status code. The error code keeps -1 unless
     * ResponseParser sets it, and EntityRequest prints -1 as "invalide".
     */
    private int statusCode = INVALIDE_VALUE;
    private int errorCode = INVALIDE_VALUE;
    private String errorMessage;
    private boolean flagged = false;

    private final static int INVALIDE_VALUE = -1;

    private String toastMessage;
    private String hintMessage;

    public ServerError(int statusCode) {
        this.statusCode = statusCode;
        // Only status 0 gets a default message; every other status starts with a null message
        // until setErrorMessage is called.
        if(statusCode == 0) {
            errorMessage = ResourceHelper.getString("vivo_load_network_error");
        }
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public final String getToastMessage() {
        return toastMessage;
    }

    public final String getHintMessage() {
        return hintMessage;
    }
}
