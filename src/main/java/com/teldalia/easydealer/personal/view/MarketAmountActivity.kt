/*
 * Hosts the marketing-amount records screen. It has the same PageUI wiring as the deposit list: an
 * adapter, a swipe layout and a recycler looked up by id. Every resume resets paging to the first
 * page, then requests both the record list and the wallet data. Errors only re-evaluate the empty
 * view, and the empty helper bases its decision on a display handler.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.MarketingRecordListAdapter
import com.teldalia.easydealer.personal.vm.MarketAmountViewModel
import org.jetbrains.anko.setContentView

/**
 * <h1>营销明细</h1>
 */
class MarketAmountActivity :
    BaseActivity<MarketAmountViewModel, MarketAmountActivityUI>(),
    PageUI<MarketingRecordListAdapter> {
    override fun getAdapter(): MarketingRecordListAdapter {
        return MarketingRecordListAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    /**
     * The page reset must come before marketingRecordList, so the reload starts at page 1. The
     * wallet request is issued independently and in addition to the list request.
     */
    override fun onResume() {
        super.onResume()
        mu.mRequest.pageNum = 1
        mu.marketingRecordList()
        mu.getMyWallet()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)

    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    /**
     * Returns null when the swipe layout is missing. Otherwise the default empty view, with its
     * tip text, is attached to the swipe layout. This version calls getDefaultEmptyView without an
     * argument.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? {
        findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
            return EmptyHelper(
                it,
                getDefaultEmptyView()
                    .setTipsText("暂无数据") as View, mu.getDisplayHandler()
            )
        }
        return null
    }
}
