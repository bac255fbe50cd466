/*
 * Shows products that can be imported: a Glide-loaded image, title, specification, brand, barcode
 * and an import button. importButtomEnable sets the button's selected look and whether it gets the
 * listener. The row's item is stored as the button's tag, so one shared clickListener can tell
 * which product was tapped.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.ImportProductItemUIData

/**
 * 产品导入
 */
class ProductImportItemAdapter(
    context: Context,
    importProductItemUIData: MutableList<ImportProductItemUIData> = ArrayList(),
) :
    CommonAdapter<ImportProductItemUIData>(context,
        importProductItemUIData,
        R.layout.activity_prooduct_import_item) {


    /**
     * Shared by all rows; the tapped item is found through the clicked view's tag.
     */
    var clickListener: View.OnClickListener? = null

    override fun bindData(holder: ViewHolder, data: ImportProductItemUIData, position: Int) {
        val productImage = holder.getView<ImageView>(R.id.product_import_icon_img)
        Glide.with(holder.itemView).load(data.data.imageUrl).into(productImage)

        val title = holder.getView<TextView>(R.id.product_import_item_title)
        title.text = data.title

        val spec = holder.getView<TextView>(R.id.product_import_item_specification)
        spec.text = data.specification

        val brandName = holder.getView<TextView>(R.id.product_import_item_brand)
        brandName.text = data.brandName

        holder.getView<TextView>(R.id.product_import_barcode).text = data.barCode

        val addImportBtn = holder.getView<TextView>(R.id.product_import_item_add_btn)
        // Selected means import is not available, so the selected look marks a disabled button.
        addImportBtn.isSelected = !data.importButtomEnable
        addImportBtn.tag = data
        addImportBtn.text = data.importText
        // The listener is cleared when import is disabled, so a reused holder cannot keep the
        // listener from an earlier row.
        if (data.importButtomEnable) {
            addImportBtn.setOnClickListener(clickListener)
        } else {
            addImportBtn.setOnClickListener(null)
        }
    }

}
