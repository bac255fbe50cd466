/*
 * Contract for a screen that supplies its CommonAdapter subclass, a LoadMoreRecyclerView and a
 * SwipeToLoadLayout.
 */
package com.teldalia.easydealer.base.ui

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView

interface PageUI<T : CommonAdapter<*>> {
    fun getAdapter(): T
    fun getSwipeTarget(): LoadMoreRecyclerView
    fun getSwipeToLoadLayout(): SwipeToLoadLayout
}
