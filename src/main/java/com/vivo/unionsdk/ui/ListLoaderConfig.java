package com.vivo.unionsdk.ui;

import com.vivo.unionsdk.request.ResponseParser;

/**
 * What a CommonListView's pages are loaded from: the request URL, the parser whose entity's data
 * is the page's list of items, and the adapter that shows them.
 */
public final class ListLoaderConfig {
    final String url;
    final ResponseParser parser;
    final BasicAdapter adapter;
    /**
     * Not final: setLoadable sets it later, and it must be set before ListHelper.start runs.
     */
    ListLoadable loadable;

    public ListLoaderConfig(String url, ResponseParser parser, BasicAdapter adapter) {
        this.url = url;
        this.parser = parser;
        this.adapter = adapter;
    }

    final void setLoadable(ListLoadable loadable) {
        this.loadable = loadable;
    }
}
