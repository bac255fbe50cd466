/*
 * Binds inventory rows: product image, type badge, title, specification, warehouse, the quantity
 * figures and three action buttons. Each bind replaces the row's click listeners with new ones
 * that capture the current item, so a recycled row reports the item it now shows. Button taps are
 * forwarded to the optional productAction. Tapping the warehouse quantity expands or collapses the
 * row's extra section by changing view visibility only, without touching the data.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData

class ProductInventoryItemAdapter(
    context: Context,
    productItemUIDatas: MutableList<ProductInventoryItemUIData> = mutableListOf()
) : CommonAdapter<ProductInventoryItemUIData>(
    context,
    productItemUIDatas,
    R.layout.activity_prooduct_inventory_item
) {
    /**
     * Receives history, stock-in and stock-out taps; when it is null those taps do nothing.
     */
    var productAction :ProductAction? = null

    override fun bindData(
        holder: ViewHolder,
        productInventoryItemUIData: ProductInventoryItemUIData,
        position: Int
    ) {
        val imgView = holder.getView<ImageView>(R.id.product_inventory_icon_img)
        Glide.with(holder.itemView).load(productInventoryItemUIData.data.imageUrl).into(imgView)
        val product_item_name = holder.getView<TextView>(R.id.product_inventory_icon_name)
        // Badge background and text both come from the item, so the type's colour and label are
        // set together.
        product_item_name.setBackgroundResource(productInventoryItemUIData.productTypeBg)
        product_item_name.text  = productInventoryItemUIData.productTypeName
        val title = holder.getView<TextView>(R.id.product_item_inventory_title)
        title.text  = productInventoryItemUIData.title
        val specification = holder.getView<TextView>(R.id.product_item_inventory_specification)
        specification.text = productInventoryItemUIData.specification
        val warehouse = holder.getView<TextView>(R.id.product_item_inventory_warehouse)
        warehouse.text = productInventoryItemUIData.warehouseName
        //数量
        val num = holder.getView<TextView>(R.id.tx_inventory_ck)
        num.text = productInventoryItemUIData.warehouseInventory

        num.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Looked up at click time from the same holder, so it resolves to the section
                // inside this row.
                val layoutMore = holder.getView<LinearLayout>(R.id.ll_inventory_more)
                // Visible becomes gone; any other state, gone or invisible, becomes visible.
                if(layoutMore.visibility==View.VISIBLE){
                    layoutMore.visibility = View.GONE
                }else{
                    layoutMore.visibility = View.VISIBLE
                }
            }

        })

        val num_dr = holder.getView<TextView>(R.id.tx_inventory_drk)
        // The pending-in, not-shipped and saleable figures are assigned exactly as the item
        // provides them, with no formatting here.
        num_dr.text = productInventoryItemUIData.pendingStorageNum

        val num_dc = holder.getView<TextView>(R.id.tx_inventory_dck)
        num_dc.text = productInventoryItemUIData.notShippedNum

        val num_kx = holder.getView<TextView>(R.id.tx_inventory_kx)
        num_kx.text = productInventoryItemUIData.saleableInventory



        val his = holder.getView<TextView>(R.id.product_inventory_item_his)
        his.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the item object captured at bind time rather than a position.
                productAction?.inventoryHis(productInventoryItemUIData)
            }

        })

        val inStork = holder.getView<TextView>(R.id.product_inventory_item_in_stork)
        inStork.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                productAction?.inStork(productInventoryItemUIData)
            }

        })


        val outStork = holder.getView<TextView>(R.id.product_inventory_item_out_stork)
        outStork.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                productAction?.outStork(productInventoryItemUIData)
            }

        })


    }

    /**
     * Callbacks for the three row buttons; each receives the item of the row that was tapped.
     */
    interface ProductAction{
        fun inventoryHis(data : ProductInventoryItemUIData)
        fun inStork(data : ProductInventoryItemUIData)
        fun outStork(data : ProductInventoryItemUIData)
    }
}
