package com.teldalia.easydealer.product.view

import android.content.Intent
import android.os.Bundle
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.vm.ProductCustomImportViewModel
import org.jetbrains.anko.setContentView

/** 自建商品: add or edit a self-built product; scan (4102 bottle, 4103 box) and picked images come back here. */
class ProductCustomImportActivity : BaseActivity<ProductCustomImportViewModel, ProductCustomImportActivityUI>() {

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    /** Once the observers are in place: the category and specification lists, and a given product's data. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mu.listCategory()
        mu.listSpecification()
        if (mu.mProductId.isNotEmpty()) mu.getProductDetail()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4102, 4103 -> mu.handlerScanResult(requestCode, resultCode, data)
            else -> mu.handlerImageSelect(requestCode, resultCode, data)
        }
    }
}
