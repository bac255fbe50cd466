/*
 * Binds each AppletsArrearsData record to one row of the payment record list. Each row shows the
 * order number, the state text, a labelled business type resolved through ArrearsType, the
 * completion time and a labelled amount.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.AppletsArrearsData
import com.teldalia.easydealer.product.bean.enum_.ArrearsType

class PaymentRecordAdapter(context: Context, appletsArrearsList: MutableList<AppletsArrearsData> = mutableListOf())
    : CommonAdapter<AppletsArrearsData>(context, appletsArrearsList, R.layout.activity_payment_record_list_item) {


    override fun bindData(holder: ViewHolder, appletsArrearsData: AppletsArrearsData, position: Int) {
        holder.getView<TextView>(R.id.tv_payment_record_order_name).text = appletsArrearsData.orderNo
        holder.getView<TextView>(R.id.tv_payment_record_order_state).text = appletsArrearsData.stateStr
        // The type label is whatever ArrearsType.getByValue returns for orderType, inserted
        // directly into the text.
        holder.getView<TextView>(R.id.tv_payment_record_order_type).text = "业务类型：${ArrearsType.getByValue(appletsArrearsData.orderType)}"
        holder.getView<TextView>(R.id.tv_payment_record_order_time).text = "业务时间：${appletsArrearsData.completeTime}"
        holder.getView<TextView>(R.id.tv_payment_record_order_amount).text = "收支金额：${appletsArrearsData.amount?.let { String.format("%.2f", it.toDouble()) } ?: "0.0"}"
    }



}
