/*
 * Shows a paged, pull-to-refresh inventory list through PageUI, with the layout built by
 * mu.setContentView. Each resume reloads the warehouse list and the category and brand data;
 * unlike the import screen, it sets no page number first. Errors fall back to an empty-state
 * helper over the refresh layout.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.ProductInventoryItemAdapter
import com.teldalia.easydealer.product.vm.ProductInventoryViewModel
import org.jetbrains.anko.setContentView

class ProductInventoryActivity : BaseActivity<ProductInventoryViewModel, ProductInventoryActivityUI>(),PageUI<ProductInventoryItemAdapter> {
    companion object {
        const val UI_PARAM_IS_STORAGE_FLAG="isStorage"
    }

    override fun getAdapter()=ProductInventoryItemAdapter(this)

    override fun getSwipeToLoadLayout()=findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)

    override fun getSwipeTarget()=findViewById<LoadMoreRecyclerView>(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        mu.listDealerWareHouse()
        mu.listCategoryBrand()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    /**
     * errorMsg is dropped; only the empty-state helper reacts, and nothing happens if that helper
     * is null.
     */
    override fun showErrorLayout(errorMsg: String) {emptyHelper?.handle()}

    /**
     * Null when swipeToLoadLayout is missing from the layout.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let { EmptyHelper(it, getDefaultEmptyView(0).setTipsText("没有数据"), mu.getDisplayHandler()) }
}
