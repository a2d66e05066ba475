package com.vivo.unionsdk.ui;

import android.widget.BaseAdapter;

import com.vivo.unionsdk.request.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter a CommonListView takes: holds the items loaded so far, the loader that fetches
 * them and the load state (3 loading, 0 loaded, 2 failed). Subclasses make the rows.
 */
public abstract class BasicAdapter extends BaseAdapter {
    /**
     * Grows only by appends and empties only through clearData; list positions index straight into
     * it.
     */
    private final ArrayList data = new ArrayList();
    private DataLoader loader;
    private int state;

    final void setLoader(DataLoader loader) {
        this.loader = loader;
    }

    public final DataLoader getLoader() {
        return loader;
    }

    /** Sets the load state; a loaded state (0) appends the given items. */
    public final void updateState(int state, Object items) {
        this.state = state;
        // Failed (2) and loading (3) keep the items already there; only a loaded state with items
        // appends, so pages build up.
        if (state == 0 && items != null) {
            data.addAll((List) items);
        }
        notifyDataSetChanged();
    }

    public final void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public final Object getItemData(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change after clearData or an append before them.
        return position;
    }
}
