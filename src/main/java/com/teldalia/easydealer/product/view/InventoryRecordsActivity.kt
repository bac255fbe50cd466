/*
 * Lists stock records page by page through PageUI, putting a fresh InventoryRecordsItemAdapter on
 * the swipe-to-load layout and its LoadMoreRecyclerView. On each resume the stock list is
 * refetched only while the request is still on page 1, and the warehouse list is refetched every
 * time. The loading and success callbacks do nothing here, and errors go to an empty view with a
 * no-data tip.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.StockListRequest
import com.teldalia.easydealer.product.view.adapter.InventoryRecordsItemAdapter
import com.teldalia.easydealer.product.vm.InventoryRecordsViewModel
import org.jetbrains.anko.setContentView

/**
 *  @描述             {商品信息 - 库存记录界面}
 */
class InventoryRecordsActivity constructor() : BaseActivity<InventoryRecordsViewModel, InventoryRecordsActivityUI>()
        , PageUI<InventoryRecordsItemAdapter> {
    /**
     * Builds a new adapter on every call instead of reusing one.
     */
    override fun getAdapter(): InventoryRecordsItemAdapter {
        return InventoryRecordsItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    companion object {
        var UI_PARAM_DEALER_BUSINESS_TYPE_KEY = "dealerBusinessType"
            private set
        var UI_PARAM_WAREHOUSE_ID_KEY = "warehouseId"
            private set
    }

    /**
     * The cast throws ClassCastException if mRequest holds anything other than a StockListRequest.
     */
    override fun onResume() {
        super.onResume()
        // Reload the list only while still on the first page
        if ((mU.mRequest as StockListRequest).pageNum == 1) {
            mU.getStockList()
        }
        // Runs on every resume, whatever page the list is on.
        mU.stockWareHouseList()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    /**
     * Left empty, so loading and success callbacks leave this layout unchanged.
     */
    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    /**
     * Returns null when no swipeToLoadLayout view exists, and the safe call in showErrorLayout
     * then does nothing.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? {
        return findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
            EmptyHelper(targetV = it,
                    replaceV = getDefaultEmptyView(0).setTipsText("暂无数据"),
                    displayHandler = mU.displayHandler)
        }
    }
}
