/*
 * Toggles the sale-areas text between a shortened and a full list of the SKU's sale regions, using
 * the action label's tag as the expanded flag.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

internal class AreasToggleClickListener(private val areasAction: TextView, private val ui: ProductDetailActivityUI, private val productSkuDetail: ProductSkuDetailData): View.OnClickListener{
    override fun onClick(v: View) {
        // A null tag counts as collapsed, so the first click expands. A true tag means expanded,
        // so this click collapses back to the shortened string.
        if(areasAction.tag!=null&&areasAction.tag as Boolean) {
            areasAction.tag = false
            areasAction.text = "展开"
            ui.owner.findViewById<TextView>(R.id.tv_sale_areas).text = ui.getAreasStrSub(productSkuDetail.saleRegions)
        }else{
            areasAction.tag = true
            areasAction.text = "收起"
            ui.owner.findViewById<TextView>(R.id.tv_sale_areas).text = ui.getAreasStr(productSkuDetail.saleRegions)
        }
    }
}
