/*
 * Shows a bottom sheet of the UI's return-type labels and passes the picked index to
 * ReturnTypeItemClickListener. When sale info is locked, it shows a toast instead.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.View
import com.release.alert.Alert
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

internal class ReturnTypeClickListener(val ui: ProductDetailActivityUI, private val productSkuDetail: ProductSkuDetailData): View.OnClickListener{
    override fun onClick(v: View) {
        if(!ui.isSaleEditEnable()){
            ui.toast("已上架商品不能编辑销售信息")
            return
        }
        // Items are added in returnTypes order, so the clicked position indexes straight back into
        // that list.
        Alert(ui.owner as Context).builder(Alert.Type.BOTTOM)
            .addItem(*ui.returnTypes.map { it.label }.toTypedArray())
            .setOnItemClickListener(ReturnTypeItemClickListener(this))
            .show()
    }
}
