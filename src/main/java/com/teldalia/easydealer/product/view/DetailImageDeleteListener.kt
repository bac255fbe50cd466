/*
 * Removes a detail picture when its delete button is pressed by editing the UI's skuPictures list,
 * then redraws the whole adapter.
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.product.bean.ui.SkuImageUIData
import com.teldalia.easydealer.product.view.adapter.DetailProductImageAdapter

class DetailImageDeleteListener(private val adapter: DetailProductImageAdapter,private val ui: ProductDetailActivityUI):
    DetailProductImageAdapter.DetailProductImageListener{
    override fun onDeleteClick(position: Int, data: SkuImageUIData) {
        ui.skuPictures.removeAt(position)
        // Rebinding every row lets later items take their shifted positions after the removal.
        adapter.notifyDataSetChanged()
    }
}
