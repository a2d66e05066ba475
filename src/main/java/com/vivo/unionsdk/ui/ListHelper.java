package com.vivo.unionsdk.ui;

import android.content.Context;

import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.PagedDataLoader;
import com.vivo.unionsdk.request.RequestDispatcher;
import com.vivo.unionsdk.request.ResponseEntity;
import com.vivo.unionsdk.request.ServerError;

import java.util.HashMap;

/**
 * Loads a CommonListView page by page: gives the config's adapter a PagedDataLoader, sends each
 * page's request, puts the items that arrive into the adapter and sets the footer's state.
 */
public final class ListHelper implements LoadCallback {
    private final Context context;
    private final CommonListView listView;
    private final ListLoaderConfig config;

    ListHelper(Context context, CommonListView listView, ListLoaderConfig config) {
        this.context = context;
        this.listView = listView;
        this.config = config;
        // The loader reports back to this helper, so load, onSuccess and onError here run for
        // every page.
        config.adapter.setLoader(new PagedDataLoader(this));
        listView.setAdapter(config.adapter);
    }

    /** Loads the first page; the list loads the next ones when it is scrolled to its end. */
    public final void start() {
        // The config's loadable must be set before this; stopLoading asks for the next page, which
        // here is the first.
        config.loadable.stopLoading();
    }

    @Override
    public final void load(HashMap params) {
        RequestDispatcher.addEntityRequest(context, config.url, params, config.adapter.getLoader(), config.parser);
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        // Items are appended to those already shown; the data must be a List or null.
        config.adapter.updateState(0, response.getData());
        // Idle (0) while more pages follow, no more data (2) once the loader says none are left.
        listView.setFooterState(config.adapter.getLoader().isHasMore() ? 0 : 2);
    }

    @Override
    public final void onError(ServerError error) {
        // A failure keeps the items already shown and sets the footer to failed (3).
        config.adapter.updateState(2, null);
        listView.setFooterState(3);
    }
}
