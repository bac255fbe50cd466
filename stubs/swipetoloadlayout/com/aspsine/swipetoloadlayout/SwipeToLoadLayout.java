// Stand-in for SwipeToLoadLayout (com.aspsine 1.0.4, not served): a vertical container with refresh/load-more state and listeners.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loadingMore, refreshEnabled = true, loadMoreEnabled = true;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    public boolean isRefreshing() { return refreshing; }

    /** Starting a refresh calls the refresh listener, as a pull-down does. */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled;
        this.refreshing = refreshing;
        if (start && refreshListener != null) refreshListener.onRefresh();
    }

    public boolean isLoadingMore() { return loadingMore; }

    /** Starting a load-more calls the load-more listener, as a pull-up at the end does. */
    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore && loadMoreEnabled;
        this.loadingMore = loadingMore;
        if (start && loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    public boolean isRefreshEnabled() { return refreshEnabled; }

    public void setRefreshEnabled(boolean enable) { refreshEnabled = enable; }

    public boolean isLoadMoreEnabled() { return loadMoreEnabled; }

    public void setLoadMoreEnabled(boolean enable) { loadMoreEnabled = enable; }
}
