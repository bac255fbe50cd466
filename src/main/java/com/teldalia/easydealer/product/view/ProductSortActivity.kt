/*
 * Shows a paged list of product SKUs for sorting, with the adapter, refresh layout and recycler
 * target supplied through PageUI. Each resume calls listSortProductSku once; no other data is
 * loaded here. An empty-state helper over the refresh layout handles errors.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.ProductSortItemAdapter
import com.teldalia.easydealer.product.vm.ProductSortViewModel
import org.jetbrains.anko.setContentView

class ProductSortActivity : BaseActivity<ProductSortViewModel, ProductSortActivityUI>(), PageUI<ProductSortItemAdapter> {
    override fun getAdapter(): ProductSortItemAdapter = ProductSortItemAdapter(this)

    /**
     * Unlike the nullable lookup in getDefaultEmptyHelper, these two lookups are declared
     * non-null.
     */
    override fun getSwipeToLoadLayout(): SwipeToLoadLayout = findViewById(R.id.swipeToLoadLayout)

    override fun getSwipeTarget(): LoadMoreRecyclerView =findViewById(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        mu.listSortProductSku()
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
     * Null, so no empty state, if swipeToLoadLayout isn't in the layout.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let{EmptyHelper(it, getDefaultEmptyView(0).setTipsText("没有数据"), mu.getDisplayHandler())}

}
