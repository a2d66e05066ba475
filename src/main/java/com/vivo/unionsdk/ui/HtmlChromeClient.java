/*
 * Passes a page's load progress and file chooser requests from the WebView to the owner's
 * callback. The field is read on every call, so a callback set or cleared later takes effect at
 * once.
 */
package com.vivo.unionsdk.ui;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports an HtmlWebView's load progress and file chooser requests to its BackNavigationListener.
 */
final class HtmlChromeClient extends WebChromeClient {
    final HtmlWebView owner;

    HtmlChromeClient(HtmlWebView owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (this.owner.callback != null) {
            this.owner.callback.onProgressChanged(newProgress);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // With no callback, returning false lets the WebView cancel the chooser. Returning true
        // makes the listener responsible for answering filePathCallback.
        if (this.owner.callback == null) {
            return false;
        }
        this.owner.callback.openFileChooser(filePathCallback);
        return true;
    }
}
