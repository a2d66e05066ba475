package com.vivo.unionsdk.ui;

/**
 * A list that loads its data page by page; stopLoading asks its loader for the next page.
 */
interface ListLoadable {
    /**
     * Asks the loader for the next page; ListHelper.start uses it to load the first.
     */
    void stopLoading();
}
