/*
 * Relays request results from the network layer to a LoadCallback and records whether the server
 * reports more data. refresh first tells the optional LoadStateListener that a load is starting,
 * clearing state beforehand when reset is true, and then calls load. load hands the callback a
 * parameter map that is never null. onSuccess and onError pass results back to that same callback.
 */
package com.vivo.unionsdk.request;

import java.util.HashMap;

public class DataLoader implements RequestListener {
    protected LoadCallback listener;
    private LoadStateListener controller;
    protected boolean loading = false;
    private boolean hasMore = false;

    public DataLoader(LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ServerError e) {
        this.listener.onError(e);
    }

    public final void setController(LoadStateListener controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        loading = true;
        // A null response leaves hasMore true, so isHasMore still reports more data after an empty
        // reply.
        hasMore = (response == null) ? true : response.hasMoreData();
        listener.onSuccess(response);
    }

    protected void load(HashMap params) {
        if (params == null) {
            params = new HashMap();
        }

        this.listener.load(params);
    }

    public void refresh(boolean reset) {
        notifyCallback(reset);
        load(null);
    }

    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * reset runs before the controller is notified, so the listener sees state that is already
     * cleared.
     */
    protected final void notifyCallback(boolean reset) {
        if (reset) {
            this.reset();
        }

        if (controller != null) {
            controller.onLoadStateChanged(reset);
        }
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    protected void reset() {
        hasMore = false;
        loading = false;
    }
}
