package com.teldalia.easydealer.base.ui

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView

interface PageUI<T : CommonAdapter<*>> {
    val adapter: T
    val swipeTarget: LoadMoreRecyclerView
    val swipeToLoadLayout: SwipeToLoadLayout
}
