package com.vivo.unionsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadStateListener;

import java.lang.reflect.Method;

/**
 * Needs a BasicAdapter. When the adapter has a loader, the list gets a footer and asks for more
 * data after the user scrolls to the bottom and stops.
 */
public class CommonListView extends ListView implements OnScrollListener, OnItemClickListener, LoadStateListener, ListLoadable {

    private FooterView footerView;
    
    private BasicAdapter adapter;
    private DataLoader loadController;
    
    private OnScrollListener scrollListener;
    private AdapterReadyListener adapterListener;
    private ItemClickListener itemClickListener;

    public CommonListView(Context context) {
        this(context, null);
    }

    public CommonListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public CommonListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
        // This registers the list itself with the parent. The overridden setOnScrollListener only
        // stores an outside listener, and each event is forwarded to it.
        super.setOnScrollListener(this);
        setOnItemClickListener(this);
        
        // 开启橡皮筋效果
        try {
			// Looked up by reflection. Where AbsListView has no such method, the exception is
			// swallowed and the list keeps its default behaviour.
			Method mSetSpringEffect = AbsListView.class.getDeclaredMethod("setSpringEffect", boolean.class);
			mSetSpringEffect.setAccessible(true);
			mSetSpringEffect.invoke(this, true);
        } catch(Exception e) {}
        
        // 关闭蓝光效果
        try {
			Method mSetEdgeEffect = AbsListView.class.getDeclaredMethod("setEdgeEffect", boolean.class);
			mSetEdgeEffect.setAccessible(true);
			mSetEdgeEffect.invoke(this,false);
        } catch(Exception e) {}
	}

	public final ListHelper createHelper(ListLoaderConfig cfg) {
		cfg.setLoadable(this);
		return new ListHelper(getContext(), this, cfg);
	}

	public final void setFooterState(int state) {
		if (this.footerView != null){
			this.footerView.setFooterState(state);
		}
	}

	public final void setAdapterListener(AdapterReadyListener listener) {
		this.adapterListener = listener;
	}

	public final void setItemClickCallback(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public final void onLoadStateChanged(boolean reset) {
		if (this.adapter != null) {
			this.adapter.updateState(3, null);
		}
		
		if (reset) {
			setSelection(0);
			if (this.adapter !=  null) {
				this.adapter.clearData();
			}
		}
	}

	public final boolean hasItems() {
		return (this.adapter != null) && (this.adapter.getCount() != 0);
	}

	@Override
	public final void stopLoading() {
		DataLoader loader = getLoadController();
		if(loader != null) {
			loader.refresh(false);
		}
	}

	public final DataLoader getLoadController() {
		return this.adapter == null ? null : this.adapter.getLoader();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		if (this.itemClickListener != null) {
			// Clicked positions count header rows. For example, with one header, position 3 is
			// item 2. Header and footer clicks fall outside 0..count-1 and are ignored.
			int position = clickedPosition - getHeaderViewsCount();
			int count = this.adapter.getCount();
			if ((position >= 0) && (position < count)) {
				this.itemClickListener.onItemClick(this.adapter.getItemData(position));
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more fires only when a loader and footer exist, the scroll offset plus the view
		// height has reached the full scroll range, and the scroll has come to rest.
		boolean reached = (this.loadController != null && getFooterViewsCount() > 0) && (computeVerticalScrollOffset() + getMeasuredHeight() >= computeVerticalScrollRange())
				&& (scrollState == SCROLL_STATE_IDLE);
		
		if (reached) {
			boolean hasMore = this.loadController != null ? this.loadController.isHasMore() : true;
			if (!hasMore) {
				this.footerView.setFooterState(2);
			} else {
				this.footerView.setFooterState(1);
				if (this.loadController != null) {
					this.loadController.refresh(false);
				}
			}
		}
			
		if (this.scrollListener != null){
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void setAdapter(ListAdapter listAdapter) {
		// Fails fast, since the footer, loader and item lookups all depend on BasicAdapter.
		if (!(listAdapter instanceof BasicAdapter)) {
			throw new RuntimeException("CommonListView setAdapter() Exception: need a BasicAdapter");
		}
		
		this.adapter = ((BasicAdapter)listAdapter);
		
		this.loadController = this.adapter.getLoader();
		
		// The footer is created once and kept when the adapter changes. It is added before
		// super.setAdapter, which older platform versions require for footers.
		if ((this.loadController != null) && (this.footerView == null)) {
			this.footerView = new FooterView(this);
			this.footerView.bind(null);
			addFooterView(this.footerView.getView());
		}
		super.setAdapter(listAdapter);
		
		if (this.loadController != null) {
			// The loader gets this list as its controller only after the adapter is attached.
			this.loadController.setController(this);
		}
		
		if (this.adapterListener != null)
			this.adapterListener.onAdapterReady();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
