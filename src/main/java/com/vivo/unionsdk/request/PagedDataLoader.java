/*
 * DataLoader that requests one page at a time, sending the page number as "page_index". refresh
 * advances pageIndex and loads only when the last requested page has been answered, or when the
 * last response reported page -1. onSuccess records the page number taken from the response.
 * onError steps pageIndex back, not below 0, so the same page is asked for again. reset sets both
 * counters back to 0.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.Logger;

import java.util.HashMap;

public final class PagedDataLoader extends DataLoader {
    /**
     * pageIndex is the page most recently requested; loadedPage is the page number reported by the
     * last successful response.
     */
    private int pageIndex = 0;
    private int loadedPage = 0;

    public PagedDataLoader(LoadCallback listener) {
        super(listener);
        pageIndex = loadedPage = 0;
    }

    @Override
    public final void onError(ServerError e) {
        super.onError(e);
        // For example, if page 3 fails after page 2 was loaded, pageIndex returns to 2, which
        // equals loadedPage, so the next refresh requests page 3 again.
        --pageIndex;
        Logger.debug("test", "f = " + pageIndex);
        pageIndex = Math.max(0, pageIndex);
        Logger.debug("test", "f1 = " + pageIndex);
    }

    @Override
    public final void onSuccess(ResponseEntity response) {
        super.onSuccess(response);
        loadedPage = response.getPage();
    }

    @Override
    protected final void load(HashMap params) {
        Logger.debug("PagedDataLoader", "loadData, loading page is " + pageIndex);
        if (params == null) {
            params = new HashMap();
        }

        // The page number is written into whatever map the caller passed, replacing any
        // "page_index" already there.
        params.put("page_index", String.valueOf(pageIndex));
        super.load(params);
    }

    @Override
    public final void refresh(boolean reset) {
        Logger.debug("PagedDataLoader", "loadData, mPageIndex = " + pageIndex + ", mLoadedPage = "
                + loadedPage + ", reset = " + reset);
        notifyCallback(reset);
        // Only request the next page once the current one has been loaded
        if ((pageIndex == loadedPage) || (loadedPage == -1)) {
            ++pageIndex;
            load(null);
        }
    }

    @Override
    public final boolean isPagingEnabled() {
        // This returns true only while the first page is the current one.
        return pageIndex == 1;
    }

    @Override
    protected final void reset() {
        super.reset();
        pageIndex = loadedPage = 0;
    }

    public final int getPageIndex() {
        return pageIndex;
    }
}
