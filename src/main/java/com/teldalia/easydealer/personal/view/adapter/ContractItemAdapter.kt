/*
 * Binds each ContractData row to a contract list item showing the title, record number, a time
 * line, a state image and one action button. The button's label and click target depend on
 * signState. Callers assign contractItemClickListener and receive button presses through the
 * nested interface. The listener is read when the button is clicked, so it can be set after rows
 * are bound.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.result.ContractData
import com.teldalia.easydealer.product.bean.enum_.SignState

class ContractItemAdapter(
    context: Context,
    contractList: MutableList<ContractData> = mutableListOf()
) : CommonAdapter<ContractData>(context, contractList, R.layout.activity_contract_item) {

    var contractItemClickListener: ContractItemClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, contract: ContractData, position: Int) {
        holder.getView<TextView>(R.id.tv_contract_item_name).text = contract.title
        holder.getView<TextView>(R.id.tv_contract_item_code).text = contract.recordNo
        // With an endTime, the line shows the prefix followed by start and end joined by a hyphen.
        // Without one, 生效 and 失效 both show the same fixed text and any other state shows "-".
        holder.getView<TextView>(R.id.tv_contract_item_time).text = "时间:" + if (contract.endTime != null) {
            "${contract.startTime}-${contract.endTime}"
        } else {
            when (contract.signState) {
                SignState.生效.value -> "长期有效，重签作废"
                SignState.失效.value -> "长期有效，重签作废"
                else -> "-"
            }
        }

        // Any unmatched signState falls back to the 待签 image.
        holder.getView<ImageView>(R.id.tv_contract_item_state).setImageResource(
            when (contract.signState) {
                SignState.待签.value -> R.drawable.img_ysx_dqy
                SignState.生效.value -> R.drawable.img_ysx_ysx
                SignState.失效.value -> R.drawable.img_ysx_sx
                SignState.待作废.value -> R.drawable.img_ysx_dzf
                SignState.签约中.value -> R.drawable.img_ysx_qyz
                SignState.重新签约.value -> R.drawable.img_ysx_qysb
                else -> R.drawable.img_ysx_dqy
            }
        )

        // 签约按钮状态 : 待签 去签约 生效 查看详情 待作废 作废 签约中 去签约 失效 查看详情 重新签约 重新签约
        holder.getView<TextView>(R.id.tv_contract_item_sign).apply {
            // 待签 and 失效 call toPreview, 生效 calls toDetail, 待作废 calls toCancel, 签约中 calls toSign,
            // and 重新签约 calls toReSign. 待签 and 签约中 share the same label but reach different
            // callbacks.
            when (contract.signState) {
                SignState.待签.value -> {
                    text = "去签约"
                    setOnClickListener { contractItemClickListener?.toPreview(contract) }
                }
                SignState.生效.value -> {
                    text = "查看详情"
                    setOnClickListener { contractItemClickListener?.toDetail(contract) }
                }
                SignState.待作废.value -> {
                    text = "作废"
                    setOnClickListener { contractItemClickListener?.toCancel(contract) }
                }
                SignState.签约中.value -> {
                    text = "去签约"
                    setOnClickListener { contractItemClickListener?.toSign(contract) }
                }
                SignState.失效.value -> {
                    text = "查看详情"
                    setOnClickListener { contractItemClickListener?.toPreview(contract) }
                }
                SignState.重新签约.value -> {
                    text = "重新签约"
                    setOnClickListener { contractItemClickListener?.toReSign(contract) }
                }
                else -> {
                    // Every branch resets both text and click handler, so a recycled view never
                    // keeps an earlier contract's action.
                    text = ""
                    setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Each method receives the ContractData of the row whose button was tapped.
     */
    interface ContractItemClickListener {
        // 去签约
        fun toSign(data: ContractData)

        // 查看详情
        fun toDetail(data: ContractData)

        // 作废
        fun toCancel(data: ContractData)

        // 重新签约
        fun toReSign(data: ContractData)

        // 预览
        fun toPreview(data: ContractData)
    }

}
