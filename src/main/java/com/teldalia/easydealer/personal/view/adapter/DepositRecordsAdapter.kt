/*
 * Turns deposit records into list rows: bindData copies one DepositRecordsShowData into the row's
 * text views. It maps the state code through getStateStr and the deposit type through
 * DepositType.getByValue.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.DepositRecordsShowData
import com.teldalia.easydealer.product.bean.enum_.DepositType

class DepositRecordsAdapter(
    context: Context,
    datas: MutableList<DepositRecordsShowData> = mutableListOf()
) : CommonAdapter<DepositRecordsShowData>(context, datas, R.layout.activity_deposit_record_list_item) {
    override fun bindData(holder: ViewHolder, depositData: DepositRecordsShowData, position: Int) {
            holder.getView<TextView>(R.id.tv_deposit_record_order_name).text = depositData.orderNo
            holder.getView<TextView>(R.id.tv_deposit_record_order_state).text = getStateStr(depositData.state)
            holder.getView<TextView>(R.id.tv_deposit_record_order_type).text = "业务类型：${DepositType.getByValue(depositData.depositType)}"
            holder.getView<TextView>(R.id.tv_deposit_record_order_time).text = "业务时间："+depositData.createTime
        // A present amount is shown with two decimals, e.g. 12.5 becomes 12.50, while a null
        // amount falls back to the fixed text 0.0, which has only one decimal.
        holder.getView<TextView>(R.id.tv_deposit_record_order_amount).text="收支金额："+(depositData.depositAmount?.let { String.format("%.2f", it.toDouble()) }?:"0.0")
    }

    /**
     * Codes 1 to 4 each map to a fixed label, and any other value, including null, yields an empty
     * string that leaves the state view blank.
     */
    fun getStateStr(state: Int?): String {
        return when (state) {
            1 -> "已录入"
            2 -> "已申诉"
            3 -> "已确认"
            4 -> "已撤回"
            else -> ""
        }
    }
}
