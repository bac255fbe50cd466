/*
 * Shows account transaction entries, one row each, with the counterpart name, time, amount text,
 * order number, a state label from TransactionState and an icon loaded by Glide from imageUrl.
 * setFilter narrows the displayed list in place.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.AccountRunningWaterData
import com.teldalia.easydealer.product.bean.enum_.TransactionState

class RunningWaterListAdapter(context: Context, datas: MutableList<AccountRunningWaterData> = mutableListOf())
    : CommonAdapter<AccountRunningWaterData>(context, datas, R.layout.activity_running_water_list_item) {


    override fun bindData(holder: ViewHolder, data: AccountRunningWaterData, position: Int) {

        holder.getView<TextView>(R.id.running_water_item_title).text = data.otherName
        holder.getView<TextView>(R.id.running_water_item_time).text = data.createTime
        holder.getView<TextView>(R.id.running_water_item_amount).text = data.expenditureStr
        holder.getView<TextView>(R.id.running_water_item_order).text = "单号：${data.orderNo}"
        holder.getView<TextView>(R.id.running_water_state).text= TransactionState.getByValue(data.state)

        // Glide is tied to the item view, so the request follows that view's lifecycle and the
        // image is loaded again on every rebind.
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.getView<ImageView>(R.id.running_water_item_icon))
    }
    /**
     * Keeps only entries whose orderNo equals filterStr exactly. It filters the list currently
     * shown, so rows dropped by one call do not come back with a later string. No match leaves an
     * empty list.
     */
    fun setFilter(filterStr: String) {
        mData = mData.filter {
            it.orderNo == filterStr
        }
        // A full refresh is used because the list object is replaced and any positions may have
        // changed.
        notifyDataSetChanged()
    }
}
