package com.vivo.unionsdk.ui;

/**
 * Asked by an HtmlWebView, once a touch has moved past the slop, whether it takes the gesture.
 */
interface TouchInterceptor {
    /**
     * Return true to take the gesture from the web view.
     */
    boolean shouldIntercept();
}
