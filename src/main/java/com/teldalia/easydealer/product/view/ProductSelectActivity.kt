/*
 * Lets the user pick a product from a paged, pull-to-refresh list shown with
 * ProductStorageItemAdapter, wired in through PageUI. Each resume reloads brands, categories and
 * the product-charge list, without touching any page number. The companion holds the keys and the
 * result code for the selected product, warehouse, stock flag and shop. Errors show an empty state
 * over the refresh layout.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.ProductStorageItemAdapter
import com.teldalia.easydealer.product.vm.ProductSelectViewModel
import org.jetbrains.anko.setContentView

class ProductSelectActivity : BaseActivity<ProductSelectViewModel, ProductSelectActivityUI>(),PageUI<ProductStorageItemAdapter> {
    override fun getAdapter()=ProductStorageItemAdapter(this)

    override fun getSwipeToLoadLayout()=findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)

    override fun getSwipeTarget()=findViewById<LoadMoreRecyclerView>(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        mu.listImportBrands()
        mu.listJpProductCharge()
        mu.listImportCategory()
    }

    companion object {
        val UI_PARAM_SELECT_PRODUCT_KEY="selectProduct"
        /**
         * Result code 2, distinct from the 0 that SelectAreaActivity declares.
         */
        val UI_PARAM_RESULT_CODE=2
        val UI_PARAM_WAREHOUSE_ID_KEY="warehouseId"
        val UI_PARAM_IS_IN_STOCK_KEY="isInStock"
        val UI_PARAM_SHOP_ID_KEY ="shopId"
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    /**
     * errorMsg is dropped; the empty-state helper alone shows the failure.
     */
    override fun showErrorLayout(errorMsg: String) {emptyHelper?.handle()}

    override fun getDefaultEmptyHelper(): EmptyHelper? =findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let { EmptyHelper(it, getDefaultEmptyView(0).setTipsText("暂无数据"), mu.getDisplayHandler()) }
}
