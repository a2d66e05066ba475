/*
 * Passes page start, page finish, load errors and link decisions from the WebView to the owner's
 * callback, and does nothing when no callback is set.
 */
package com.vivo.unionsdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports an HtmlWebView's page start, finish and load errors to its BackNavigationListener, and
 * lets it take over links.
 */
final class HtmlWebViewClient extends WebViewClient {
    final HtmlWebView owner;

    HtmlWebViewClient(HtmlWebView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no callback, or with one that returns false, the WebView loads the link itself;
        // true means the listener has handled it.
        return (this.owner.callback != null) && this.owner.callback.shouldOverrideUrl(url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.owner.callback != null) {
            this.owner.callback.onPageStarted();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.owner.callback != null) {
            this.owner.callback.onPageFinished();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the error code is passed on; the description and the failing URL are dropped.
        if (this.owner.callback != null) {
            this.owner.callback.onReceivedError(errorCode);
        }
    }
}
