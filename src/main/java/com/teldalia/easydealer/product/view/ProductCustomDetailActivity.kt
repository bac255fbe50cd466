/*
 * A screen for a self-built product's detail: it sets its layout in onCreateLayout and asks for
 * the product's detail on every resume.
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.vm.ProductCustomDetailViewModel
import org.jetbrains.anko.setContentView

/** 商品详情 of a self-built product. */
class ProductCustomDetailActivity : BaseActivity<ProductCustomDetailViewModel, ProductCustomDetailActivityUI>() {

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        // This sits in onResume rather than running once, so the detail is requested again each
        // time the screen comes back to the front.
        mu.getProductDetail()
    }
}
