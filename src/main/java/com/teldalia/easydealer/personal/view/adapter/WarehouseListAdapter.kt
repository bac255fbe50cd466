/*
 * Lists a shop's warehouses. Each row shows the name and one address line built from province,
 * city, county and detail address, with a divider line between rows.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.ShopInfoData

class WarehouseListAdapter(context: Context, message: MutableList<ShopInfoData.ShopWarehouses> = mutableListOf())
    : CommonAdapter<ShopInfoData.ShopWarehouses>(context, message, R.layout.shop_manager_warehouse_item) {

    override fun bindData(holder: ViewHolder, shop: ShopInfoData.ShopWarehouses, position: Int){
        val view=holder.getView<View>(R.id.tv_warehouse_item_line)
        // The divider is hidden only on the last row. With 3 warehouses, positions 0 and 1 show it
        // and position 2 does not.
        view.visibility = if (position < mData.size - 1) View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.tv_warehouse_item_title).text = shop.name
        // The parts are joined with no separator except " | " before the detail address.
        holder.getView<TextView>(R.id.tv_warehouse_item_address).text = "${shop.province}${shop.city}${shop.county} | ${shop.detailAddress}"
    }


}
