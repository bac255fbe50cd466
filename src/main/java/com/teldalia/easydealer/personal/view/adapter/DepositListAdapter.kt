/*
 * Binds deposit records to list rows, showing remark, creation time, a two-decimal amount, a state
 * label and a remotely loaded icon. getStateStr chooses which state enum translates the numeric
 * state, based on depositType.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.DepositShowData
import com.teldalia.easydealer.product.bean.enum_.DepositRechargeState
import com.teldalia.easydealer.product.bean.enum_.DepositType
import com.teldalia.easydealer.product.bean.enum_.DepositWithholdState

class DepositListAdapter(
    context: Context,
    datas: MutableList<DepositShowData.Deposit> = mutableListOf()
) : CommonAdapter<DepositShowData.Deposit>(context, datas, R.layout.activity_deposit_list_item) {
    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, data: DepositShowData.Deposit, position: Int) {
        holder.getView<TextView>(R.id.tv_deposit_item_title).text = data.remark
        holder.getView<TextView>(R.id.tv_deposit_item_time).text = data.createTime
        // The amount is converted to a double and printed with two decimals plus the 元 suffix, so
        // 12.5 becomes "12.50元". A null amount gives an empty string.
        holder.getView<TextView>(R.id.tv_deposit_item_amount).text = data.depositAmount?.toDouble()?.let { String.format("%.2f", it) + "元" } ?: ""
        holder.getView<TextView>(R.id.tv_deposit_state).text = getStateStr(data.state, data.depositType)

        holder.getView<ImageView>(R.id.img_deposit_item_icon).apply {
            // Glide ties the load to the item view, so a recycled row's earlier request is
            // replaced by this one.
            Glide.with(holder.itemView).load(data.imageUrl).into(this)
        }
    }

    /**
     * Types 充值 and 补交 read state through DepositRechargeState. The five types in the second branch
     * read it through DepositWithholdState. Any other or null type yields an empty string.
     */
    fun getStateStr(state: Int?, type: Int?): String {
        return if (
            (type == DepositType.充值.value) || (type == DepositType.补交.value)
        ) {
            DepositRechargeState.getByValue(state)
        } else if (
            (type == DepositType.仓储每日结算扣除.value) || (type == DepositType.商品质检.value)
            || (type == DepositType.慢必赔.value) || (type == DepositType.系统扣除.value)
            || (type == DepositType.解冻.value)
        ) {
            DepositWithholdState.getByValue(state)
        } else {
            ""
        }
    }
}
