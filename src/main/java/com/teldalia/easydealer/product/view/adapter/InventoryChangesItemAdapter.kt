/*
 * Binds one inventory flow record per row, showing its type label, stock count, order number and
 * creation time. The type label comes from getOrderTypeName, which compares the record's orderType
 * with the value of six OrderType entries. It returns the type of the entry that matches, or an
 * empty string when none does.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.OrderType
import com.teldalia.easydealer.product.bean.result.FlowDetailData

/**
 * The empty default list lets the adapter be created before any records are loaded.
 */
class InventoryChangesItemAdapter(context: Context,
                                  flowDetailDatas: List<FlowDetailData> = ArrayList()) : CommonAdapter<FlowDetailData>(context, flowDetailDatas, R.layout.activity_inventory_flow_list_item) {
    override fun bindData(holder: ViewHolder, data: FlowDetailData, position: Int) {
        holder.getView<TextView>(R.id.tv_inventory_flow_type).text = getOrderTypeName(data)
        holder.getView<TextView>(R.id.tv_inventory_flow_spec).text = data.stockCount
        holder.getView<TextView>(R.id.tv_inventory_flow_order).text = data.orderNo
        holder.getView<TextView>(R.id.tv_inventory_flow_time).text = data.createTime
    }

    /**
     * For example, an orderType equal to OrderType.销售单.value yields OrderType.销售单.type; an unknown
     * code leaves the type text empty.
     */
    fun getOrderTypeName(data: FlowDetailData): String {
        val orderTypeName =
                when (data.orderType) {
                    OrderType.销售单.value -> OrderType.销售单.type
                    OrderType.退货单.value -> OrderType.退货单.type
                    OrderType.第三方入库.value -> OrderType.第三方入库.type
                    OrderType.第三方出库.value -> OrderType.第三方出库.type
                    OrderType.盘点单.value -> OrderType.盘点单.type
                    OrderType.委托配送单.value -> OrderType.委托配送单.type
                    else -> ""
                }
        return orderTypeName
    }
}
