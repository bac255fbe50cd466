/*
 * Lists the region sale prices of a SKU being edited. Each row shows the wholesale price to two
 * decimals with its unit, the comma-joined region names, and edit and delete buttons that pass the
 * row's item to itemMenuClick. setData replaces the list and addData appends to it; both then
 * redraw every row.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData

class ProductAreaEditItemAdapter(
    mContext: Context,
    category: MutableList<ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO>? = arrayListOf(),
) :
    CommonAdapter<ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO>(mContext,
        if (category == null) arrayListOf() else category,
        R.layout.activity_product_detail_edit_area_item) {
    /**
     * While null, edit and delete taps do nothing.
     */
    var itemMenuClick: ProductAreaEditItemClickListener? = null
    override fun bindData(
        holder: ViewHolder,
        data: ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO,
        position: Int,
    ) {
        // For example, 12.5 shows as "12.50元/" followed by the unit; if converting or formatting
        // throws, the field is left blank instead.
        try {
            holder.getView<TextView>(R.id.tv_item_national_price).text =
                String.format("%.2f", data.wholesalePrice.toDouble()) + "元/" + data.wholesalePriceUnit
        } catch (e: Exception) {
            holder.getView<TextView>(R.id.tv_item_national_price).text = ""
        }

        holder.getView<TextView>(R.id.tv_item_area_all).text = getAllAreaStr(data)
        holder.getView<TextView>(R.id.tv_item_edit_area_price).setOnClickListener {
            itemMenuClick?.editClick(data)
        }
        holder.getView<ImageView>(R.id.tv_item_limit_delete).setOnClickListener {
            itemMenuClick?.deleteClick(data)
        }
    }

    /**
     * 各销售区域名称，以逗号分隔
     */
    fun getAllAreaStr(regionSalePrice: ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO): String {
        // Regions A and B build "A,B," here, and dropLast below trims it to "A,B"; a null or empty
        // saleRegion gives "".
        var str = ""
        regionSalePrice.saleRegion?.let {
            for (s in it) {
                str = str + s.regionArea + ","
            }
        }
        return str.dropLast(1)
    }

    fun setData(productList: ArrayList<ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO>) {
        // The old list is emptied, and the adapter then keeps a reference to the caller's list, so
        // later changes the caller makes to it show up after the next refresh.
        if (mData is ArrayList<*>) {
            ((mData as ArrayList<*>).clear())
        }
        mData = productList
        notifyDataSetChanged()
    }

    fun addData(productList: ArrayList<ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO>) {
        // Items are appended only when the current list is an ArrayList; otherwise the data stays
        // the same, but the view still refreshes.
        if (mData is ArrayList<*>) {
            (mData as ArrayList<ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO>).addAll(
                productList)
        }
        notifyDataSetChanged()
    }

    interface ProductAreaEditItemClickListener {
        fun editClick(regionSalePrice: ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO)
        fun deleteClick(regionSalePrice: ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO)
    }
}
