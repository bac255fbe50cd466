/*
 * Turns BankPayDetailData paid details into list rows, each showing the amount with a currency
 * suffix and the trade time, both taken from the record as they are.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.BankPayDetailData

class MarketMarketRechargeAdapter(
    context: Context,
    datas: MutableList<BankPayDetailData.PaidDetail> = mutableListOf()
) : CommonAdapter<BankPayDetailData.PaidDetail>(context, datas, R.layout.activity_market_recharge_item) {
    override fun bindData(holder: ViewHolder, data: BankPayDetailData.PaidDetail, position: Int) {
        // No rounding is applied here, so the amount value's own string form decides how many
        // decimals appear.
        holder.getView<TextView>(R.id.tv_market_recarge_amount).text = "金额：${data.amount}元"
        holder.getView<TextView>(R.id.tv_market_recarge_time).text = "时间：${data.tradeTime}"
    }
}
