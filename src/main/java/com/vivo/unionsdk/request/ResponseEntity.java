package com.vivo.unionsdk.request;

/**
 * What a parser made of a reply: its data, the page it holds, whether more data follows, and the
 * HTTP status it came with.
 */
public class ResponseEntity {
    /**
     * Whatever the parser stored; for a list page it is that page's list of items.
     */
    private Object data;
    /**
     * The page the data belongs to, as the parser set it.
     */
    private int page;
    private boolean moreData;
    private int httpStatus;

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final boolean hasMoreData() {
        return moreData;
    }

    /**
     * Tells the loader whether another page should be asked for.
     */
    public final void setHasMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    public final void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }
}
