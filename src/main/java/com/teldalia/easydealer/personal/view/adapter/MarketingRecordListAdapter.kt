/*
 * Turns marketing records into list rows: bindData fills the title, time, amount, remark, state
 * and icon, and setFilter narrows the rows held in mData to one order number. The state text
 * depends on both marketType and state, so getStateStr reads the whole record.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.MarketingRecordData
import com.teldalia.easydealer.product.bean.enum_.MarketTyoe

class MarketingRecordListAdapter(
    context: Context,
    datas: MutableList<MarketingRecordData> = mutableListOf()
) : CommonAdapter<MarketingRecordData>(context, datas, R.layout.activity_marketing_list_item) {
    override fun bindData(holder: ViewHolder, data: MarketingRecordData, position: Int) {
        holder.getView<TextView>(R.id.marketing_item_title).text = MarketTyoe.getByValue(data.marketType)
        holder.getView<TextView>(R.id.marketing_item_time).text =  data.createTime
        // Formats to two decimals, e.g. 3 becomes 3.00, and a null amount shows -- instead.
        holder.getView<TextView>(R.id.marketing_item_amount).text = (if (data.amount != null) String.format("%.2f", data.amount!!.toDouble()) else "--")
        holder.getView<TextView>(R.id.marketing_item_remark).text = data.remark
        holder.getView<TextView>(R.id.marketing_state).text = getStateStr(data)
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.getView<ImageView>(R.id.marketing_item_icon))
    }

    fun setFilter(filterStr: String) {
        // Keeps only records whose orderNo equals filterStr exactly, and mData itself is replaced,
        // so a later call filters the already narrowed list.
        mData = mData.filter { it.orderNo == filterStr }
        notifyDataSetChanged()
    }

    /**
     * Records of type MarketTyoe.充值 know states 0 to 2 and those of type MarketTyoe.扣款 states 1
     * and 2, while any other type or state yields an empty label.
     */
    fun getStateStr(data: MarketingRecordData): String {
        return if (data.marketType == MarketTyoe.充值.value) {
            when (data.state) {
                0 -> "充值中"
                1 -> "充值成功"
                2 -> "充值失败"
                else -> ""
            }
        } else if (data.marketType == MarketTyoe.扣款.value) {
            when (data.state) {
                1 -> "已录入"
                2 -> "已成功"
                else -> ""
            }
        } else {
            ""
        }
    }
}
