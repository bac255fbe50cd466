/*
 * Extends RecyclerView so that it asks the caller for the next page once the user scrolls near the
 * end. Every constructor registers onScrollListener. Kotlin runs property initializers before a
 * secondary constructor's body, so the listener already exists at that point. The caller sets
 * pageSize, the callback and canLoadMore. Each trigger switches canLoadMore off, so the caller
 * must set it back to true to receive another callback.
 */
package com.teldalia.easydealer.base.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LoadMoreRecyclerView : RecyclerView {

    private var pageSize = 0
    private var canLoadMore: Boolean = false
    private var onLastLoadMoreListener: OnLastLoadMoreListener? = null

    constructor(context: Context) : super(context) {
        addOnScrollListener(onScrollListener)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnScrollListener(onScrollListener)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        addOnScrollListener(onScrollListener)
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /**
     * Only a LinearLayoutManager, or a subclass of it, is handled; any other layout manager never
     * triggers loading.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val adapter = adapter
                if (adapter != null) {
                    val totalItemCount = adapter.itemCount
                    // Counts the items after the last visible one. Example: with 30 items, last
                    // visible position 24 and pageSize 20, this gives 30 − 25 = 5. The threshold
                    // is 20 / 2 = 10, so 5 < 10 fires the callback.
                    val unVisiblePosition = totalItemCount - (visibleItemPosition + 1)
                    if (onLastLoadMoreListener != null
                        && canLoadMore
                        && unVisiblePosition < pageSize / 2
                    ) {
                        // Cleared before the callback, so further scroll events cannot fire it
                        // again while the page is still loading.
                        canLoadMore = false
                        onLastLoadMoreListener!!.onLastLoadMore()
                    }
                }

            }
        }
    }

    fun setOnLastLoadMoreListener(onLastLoadMoreListener: OnLastLoadMoreListener) {
        this.onLastLoadMoreListener = onLastLoadMoreListener
    }

    interface OnLastLoadMoreListener {
        fun onLastLoadMore()
    }
}
