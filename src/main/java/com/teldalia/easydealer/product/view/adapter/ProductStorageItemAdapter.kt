/*
 * Binds each ProductInventoryItemUIData row of a product stock list: the image via Glide, the
 * name, the specification, the saleable inventory and sales, and an add button driven by the row's
 * isAdded flag. Tapping add marks the row added, notifies the optional StorageItemClickListener,
 * then redraws the whole list so the button shows its added state. An already added row ignores
 * taps, so each item is added at most once through this adapter.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData

class ProductStorageItemAdapter constructor(
    context: Context,
    jpProductChargeData: MutableList<ProductInventoryItemUIData> = ArrayList()
) : CommonAdapter<ProductInventoryItemUIData>(context, jpProductChargeData, R.layout.activity_prooduct_storage_item) {

    /**
     * Optional. When it is null, tapping add still sets isAdded and redraws, but nothing outside
     * the adapter is told.
     */
    var clickListener: StorageItemClickListener? = null

    override fun bindData(holder: ViewHolder, productInventoryItemUIData: ProductInventoryItemUIData, position: Int) {
        val jpProductChargeData = productInventoryItemUIData.data
        Glide.with(holder.itemView)
            .load(jpProductChargeData.imageUrl)
            .into(holder.getView<ImageView>(R.id.product_storage_icon_img))

        holder.getView<TextView>(R.id.product_storage_item_title).text = jpProductChargeData.productName
        holder.getView<TextView>(R.id.product_storage_item_specification).text = jpProductChargeData.specificationName
        // The label is joined with the raw value, so the value appears exactly as its string form.
        holder.getView<TextView>(R.id.product_storage_sale_inventory).text = "可销库存： " + jpProductChargeData.saleableInventory
        holder.getView<TextView>(R.id.product_storage_total_inventory).text = "总销量： " + jpProductChargeData.sales

        //加按钮点击事件
        val addTextView = holder.getView<TextView>(R.id.product_storage_item_add_btn)
        // Selected state and label both follow isAdded, so a recycled view is reset for each row
        // it binds.
        addTextView.isSelected = productInventoryItemUIData.isAdded
        addTextView.text = if (productInventoryItemUIData.isAdded) "已添加" else "添加"
        addTextView.setOnClickListener {
            // This guard makes adding one-way: once isAdded is true, later taps return early and
            // the listener is not called again.
            if (productInventoryItemUIData.isAdded) {
                return@setOnClickListener
            }
            // Because of the guard above, this flips false to true. The flag changes before the
            // listener runs, so the listener already sees isAdded as true.
            productInventoryItemUIData.isAdded = !productInventoryItemUIData.isAdded
            clickListener?.onClick(productInventoryItemUIData)
            // Rebinds every row rather than only this one, which refreshes this button's selected
            // state and label from the new flag.
            notifyDataSetChanged()
        }
    }


    /**
     * Receives the row that was just marked added.
     */
    interface StorageItemClickListener {

        fun onClick(jpProductChargeData: ProductInventoryItemUIData)
    }

}
