package com.vivo.unionsdk.request;

/**
 * Told by a DataLoader when it starts a load; reset is true when the data starts over.
 */
public interface LoadStateListener {
    /**
     * Called as each load begins, before its outcome is known.
     */
    void onLoadStateChanged(boolean reset);
}
