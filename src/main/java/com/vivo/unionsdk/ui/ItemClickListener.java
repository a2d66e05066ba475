package com.vivo.unionsdk.ui;

/**
 * Told which item's data a CommonListView's row click chose.
 */
public interface ItemClickListener {
    /**
     * Gets the row's item as held by the adapter, not its position.
     */
    void onItemClick(Object data);
}
