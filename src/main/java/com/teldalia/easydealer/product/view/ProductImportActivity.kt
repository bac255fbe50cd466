/*
 * Shows a paged, pull-to-refresh list of products to import, supplying its adapter, refresh layout
 * and recycler target through PageUI, while the layout and the requests go through mu. Every
 * resume reloads brands and categories and restarts the product list at page 1. Failures show an
 * empty state instead of the list.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.ProductImportItemAdapter
import com.teldalia.easydealer.product.vm.ProductImportViewModel
import org.jetbrains.anko.setContentView

class ProductImportActivity : BaseActivity<ProductImportViewModel, ProductImportActivityUI>(), PageUI<ProductImportItemAdapter> {
    override fun getAdapter() = ProductImportItemAdapter(this)

    override fun getSwipeToLoadLayout() = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)

    override fun getSwipeTarget() = findViewById<LoadMoreRecyclerView>(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        mu.listImportBrands()
        // Reset before listImportProduct runs, so each return to the screen starts from the first
        // page, not from the last page reached.
        mu.mRequest.pageNum = 1
        mu.listImportProduct()
        mu.listImportCategory()
    }

    companion object {
        val UI_PARAM_ADDTYPE_KEY = "addType"
        val UI_PARAM_ADDTYPE_VALUE_HOSTING = 0
        val UI_PARAM_ADDTYPE_VALUE_SELFT = 1
        val UI_PARAM_PRODUCT_ID_KEY = "productInfoId"
        val UI_PARAM_SHOP_ID_KEY = "shopId"
        val UI_PARAM_IS_EDIT_KEY = "isEdit"
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    /**
     * errorMsg is ignored; the empty-state helper is the only error feedback.
     */
    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    /**
     * Yields null when the layout has no swipeToLoadLayout view.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? =
            findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
                EmptyHelper(it, getDefaultEmptyView(0).setTipsText("暂无数据"), mu.getDisplayHandler())
            }
}
