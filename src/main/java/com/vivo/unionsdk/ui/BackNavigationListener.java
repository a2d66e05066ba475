package com.vivo.unionsdk.ui;

import android.webkit.ValueCallback;

/**
 * The owner of an HtmlWebView: told what its page does (started, progress, finished, errors), asked
 * about links and file choosers, and told when back navigation has no page left to go to.
 */
public interface BackNavigationListener {
    /**
     * Return true to take the link over; the web view then does not load it.
     */
    boolean shouldOverrideUrl(String url);

    /**
     * The callback has to be answered, even with null, before another chooser can open.
     */
    void openFileChooser(ValueCallback callback);

    void onPageStarted();

    void onProgressChanged(int progress);

    void onPageFinished();

    void onReceivedError(int errorCode);

    void onLoadCancelled();
}
