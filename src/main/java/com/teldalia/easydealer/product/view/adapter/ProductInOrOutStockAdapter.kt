/*
 * Binds stock-in/out rows, each showing a product's image, name, specification, pending-in,
 * not-shipped and warehouse figures, plus a ProductEditNumberView for the amount. One edit flag
 * and one change listener on the adapter are shared by every row. edit and complete flip the flag
 * and rebind all rows so the selection checkboxes appear or hide. Selection is stored on each
 * InOrOutStockDataUI, so selectAll and delete change the data and then refresh, and
 * addInOrOutStockDataUI merges incoming items by id.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.InOrOutStockDataUI
import com.teldalia.easydealer.product.view.widget.ProductEditNumberView

class ProductInOrOutStockAdapter(
    context: Context,
    inOrOutStockDataUI: MutableList<InOrOutStockDataUI> = mutableListOf()
): CommonAdapter<InOrOutStockDataUI>(context, inOrOutStockDataUI, R.layout.activity_inventory_in_stock_add_item) {

    /**
     * Read on every bind to decide checkbox visibility, so change it through edit or complete,
     * which rebind all rows.
     */
    var isEdit = false
    /**
     * Handed to every row's ProductEditNumberView during bind; rows already bound keep whatever
     * listener was set when they were bound.
     */
    var onChangeListener: ProductEditNumberView.OnChangeListener? = null

    override fun bindData(
        holder: ViewHolder,
        inOrOutStockDataUI: InOrOutStockDataUI,
        position: Int
    ) {
        val data = inOrOutStockDataUI.data
        // A row whose item has no data returns here before any of its views are touched.
        if (null == data) return
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.getView<ImageView>(R.id.img_stock_add_product_icon))

        holder.getView<CheckBox>(R.id.cb_stock_add_product_edit).apply {
            visibility = if (isEdit) View.VISIBLE else View.GONE
            // The listener is cleared first because the holder may be recycled: setting isChecked
            // with the previous listener still attached would write this item's state into the
            // item bound before it.
            setOnCheckedChangeListener(null)
            isChecked = inOrOutStockDataUI.isSelected
            setOnCheckedChangeListener { buttonView, isChecked ->
                inOrOutStockDataUI.isSelected = isChecked
            }
        }
        holder.getView<TextView>(R.id.img_stock_add_product_title).apply {
            text = data.productName
        }
        holder.getView<TextView>(R.id.img_stock_add_product_specification).apply {
            text = "规格：${data.specificationName}"
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_pending_storage_num_label).apply {
            text = "待入库数量"
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_pending_storage_num).apply {
            text = data.pendingStorageNum
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_item_not_shipped_num_label).apply {
            text = "待出库数量"
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_item_not_shipped_num).apply {
            text = data.notShippedNum
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_item_warehouseInventory_label).apply {
            text = "仓库库存"
        }
        holder.getView<TextView>(R.id.tv_stock_add_product_item_warehouseInventory).apply {
            text = data.warehouseInventory
        }
        holder.getView<ProductEditNumberView>(R.id.pv_stock).apply {
            // Every row gets the same adapter-level listener; setViews then fills the control from
            // this item.
            setOnChangeListener(this@ProductInOrOutStockAdapter.onChangeListener)
            setViews(inOrOutStockDataUI)
        }
    }

    fun edit() {
        isEdit = true
        notifyDataSetChanged()
    }

    fun complete() {
        isEdit = false
        notifyDataSetChanged()
    }

    fun selectAll(selected: Boolean) {
        mData?.forEach {
            it.isSelected = selected
        }
        notifyDataSetChanged()
    }

    fun delete() {
        // Keeps only unselected items: with nothing selected the content is unchanged, and with
        // everything selected the list becomes empty.
        mData = mData.filter {
            !it.isSelected
        }
        notifyDataSetChanged()
    }

    // Only items not already in the list are added, and only when the backing list is mutable
    fun addInOrOutStockDataUI(inOrOutStockDatas: List<InOrOutStockDataUI> = mutableListOf()) {
        // Each candidate is checked only against items already held, not against others in the
        // same batch, so two inputs sharing a new id are both added.
        val newItems = inOrOutStockDatas.filter {
            !isExistItem(it)
        }
        val data = mData
        if (data is ArrayList) {
            val internalData = data as ArrayList<InOrOutStockDataUI>
            internalData.addAll(newItems)
        }
    }

    /**
     * Linear scan matching on id that keeps going after a match; it returns false for an empty
     * list, and also when mData is null because the safe call skips the loop.
     */
    fun isExistItem(newData: InOrOutStockDataUI): Boolean {
        var isExist = false
        mData?.forEach {
            if (it.id == newData.id) {
                isExist = true
            }
        }
        return isExist
    }
}
