/*
 * Shows stock details and refetches them on every resume, so the data is current whenever the
 * screen returns to the foreground; layout setup and load-state changes go through mU, and errors
 * fall back to an empty view with a no-data tip.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.product.vm.InventoryDetailViewModel
import org.jetbrains.anko.setContentView

/**
 *  @描述             {商品信息 - 库存详情界面}
 */
class InventoryDetailActivity constructor() : BaseActivity<InventoryDetailViewModel, InventoryDetailActivityUI>() {
    /**
     * Key names are publicly readable but can be reassigned only inside this class.
     */
    companion object {
        var UI_PARAM_ORDER_ID_KEY = "orderId"
            private set
        var UI_PARAM_IS_IN_STOCK_KEY = "isInStock"
            private set
    }

    override fun onResume() {
        super.onResume()
        mU.getStockDetail()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showSuccessLayout() {
        mU.loadCompleted()
    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    /**
     * Passes false explicitly, while showSuccessLayout relies on loadCompleted's default argument.
     */
    override fun showLoadingLayout() {
        mU.loadCompleted(false)
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        // Returns null when no view with id swipeToLoadLayout is found; otherwise the helper
        // targets that layout.
        return findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
            EmptyHelper(targetV = it,
                    replaceV = getDefaultEmptyView(0).setTipsText("没有数据"),
                    displayHandler = mU.getDisplayHandler())
        }
    }
}
