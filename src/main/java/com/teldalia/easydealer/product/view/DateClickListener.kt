/*
 * Opens the date picker only in edit mode and only while sale info is still editable; otherwise
 * the click stops early.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

internal class DateClickListener(private val dateView: TextView, private val ui: ProductDetailActivityUI, private val productSkuDetail: ProductSkuDetailData): View.OnClickListener{
    override fun onClick(v: View) {
        // Outside edit mode the click is ignored without any message.
        if(!ui.isEdit){
            return
        }
        if(!ui.isSaleEditEnable()){
            // Only the locked-sale case explains itself, with a toast saying listed products
            // cannot have sale info edited.
            ui.toast("已上架商品不能编辑销售信息")
            return
        }
        ui.showDateView(dateView)
    }
}
