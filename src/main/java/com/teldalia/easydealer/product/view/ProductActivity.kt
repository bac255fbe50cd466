/*
 * Lists product SKUs page by page through PageUI, backed by a new ProductItemAdapter on the
 * swipe-to-load layout and its LoadMoreRecyclerView. Each resume refetches the SKU list only while
 * the request is on page 1, and it refetches category brands every time. Errors swap in an empty
 * view with a no-data tip.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter
import com.teldalia.easydealer.product.vm.ProductViewModel
import org.jetbrains.anko.setContentView

class ProductActivity constructor() : BaseActivity<ProductViewModel, ProductActivityUI>()
        , PageUI<ProductItemAdapter> {
    override fun getAdapter(): ProductItemAdapter {
        return ProductItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    /**
     * Casting mRequest to ProductListRequest throws if it holds another request type.
     */
    override fun onResume() {
        super.onResume()
        // Reload the list only while still on the first page
        if ((mU.mRequest as ProductListRequest).pageNum == 1) {
            mU.listProductSku()
        }
        mU.listCategoryBrand()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    /**
     * Empty, so loading and success callbacks leave the layout unchanged.
     */
    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    /**
     * Returns null when no view with id swipeToLoadLayout is found; otherwise the helper targets
     * that layout.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? {
        return findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
            EmptyHelper(targetV = it,
                    replaceV = getDefaultEmptyView(0).setTipsText("暂无数据"),
                    displayHandler = mU.displayHandler)
        }
    }
}
