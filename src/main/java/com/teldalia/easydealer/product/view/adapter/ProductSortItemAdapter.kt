/*
 * Binds each ProductItemUIData row of a product ordering list. It loads the image with Glide,
 * fills the sequence, title, specification, inventory and sale price text, and wires three buttons
 * to the optional ProductSortClickListener. Whether the pin or the unpin button shows depends on
 * the row position and on whether data.originalSequence is set. Visibility is set only in
 * bindData, so the list must be rebound after that field changes.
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
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData

class ProductSortItemAdapter constructor(context: Context, productItemUIDatas: MutableList<ProductItemUIData> = ArrayList()) :
    CommonAdapter<ProductItemUIData>(context, productItemUIDatas, R.layout.activity_prooduct_sort_item) {

    /**
     * Set by the hosting screen. While it is null, every button tap does nothing, because each
     * click uses a safe call.
     */
    var productSortClickListener: ProductSortClickListener? = null

    override fun bindData(holder: ViewHolder, productItemUIData: ProductItemUIData, position: Int) {
        Glide.with(holder.itemView)
            .load(productItemUIData.data.imageUrl)
            .into(holder.getView<ImageView>(R.id.product_sort_icon_img))

        // Shows data.sequence as text rather than the row position, so the number follows the
        // stored order.
        holder.getView<TextView>(R.id.product_sort_text).text = productItemUIData.data.sequence.toString()
        holder.getView<TextView>(R.id.product_sort_item_title).text = productItemUIData.title
        holder.getView<TextView>(R.id.product_sort_item_specification).text = productItemUIData.specification
        holder.getView<TextView>(R.id.product_sort_item_inventory).text = productItemUIData.inventory
        holder.getView<TextView>(R.id.product_sort_specification).text = productItemUIData.salePrice
        //设置顺序按钮点击事件
        holder.getView<TextView>(R.id.product_sort_item_edit_btn).setOnClickListener {
            // Passes the bound item rather than its position, so the listener gets the product
            // itself.
            productSortClickListener?.setSort(productItemUIData)
        }

        //设置置顶按钮点击事件
        val textView = holder.getView<TextView>(R.id.product_sort_item_top_btn)
        // Pin is hidden for the first row, which is already on top, and for any row already pinned
        // (originalSequence non-null). For example, position 3 with originalSequence null shows
        // it.
        textView.visibility = if (position == 0 || productItemUIData.data.originalSequence != null) View.GONE else View.VISIBLE
        textView.setOnClickListener {
            productSortClickListener?.setTop(productItemUIData)
        }

        //设置取消置顶按钮点击事件
        val cancelTextView = holder.getView<TextView>(R.id.product_sort_item_cancel_top_btn)
        // A pinned row shows only the unpin button, even at position 0. An unpinned row at
        // position 0 shows neither button.
        cancelTextView.visibility = if (productItemUIData.data.originalSequence != null) View.VISIBLE else View.GONE
        cancelTextView.setOnClickListener {
            productSortClickListener?.cancelTop(productItemUIData)
        }
    }

    /**
     * Implemented by the screen. Each callback receives the tapped row's ProductItemUIData, to
     * edit its order, pin it or unpin it.
     */
    interface ProductSortClickListener {
        fun setSort(data: ProductItemUIData)
        fun setTop(data: ProductItemUIData)
        fun cancelTop(data: ProductItemUIData)
    }

}
