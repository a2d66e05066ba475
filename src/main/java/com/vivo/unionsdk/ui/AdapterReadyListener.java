package com.vivo.unionsdk.ui;

/**
 * Told once a CommonListView has taken its adapter.
 */
public interface AdapterReadyListener {
    /**
     * Called after the list has its adapter, so the adapter is in place.
     */
    void onAdapterReady();
}
