/*
 * Turns a sale strategy response into page state. The string payload is parsed into
 * ui.saleStrategyRequest.limitRuleId, which decides whether the interval row shows, and the limit
 * and time texts are filled from that request. No branch touches the loading dialog, and Error
 * only toasts when tips is exactly true.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.product.bean.PermanentType

/**
 * 处理 SaleStrategy 的 LiveData 状态变化：
 * - Loading：默认不显示弹框；Success：提取 LimitRuleId；Error：弹 toast。
 */
class SaleStrategyStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?,
    private val ui: ProductDetailActivityUI
): Observer<T> {
    override fun onChanged(t: T) {
        when(val state = t as VmState<String>){
            is VmState.Loading -> {
            }
            is VmState.Success -> {
                // 销售策略id取出来是string类型的
                try {
                    // A string such as "12a", or a number beyond Int range, makes toInt throw. A
                    // null payload leaves the id null without throwing.
                    ui.saleStrategyRequest.limitRuleId = state.data?.toInt()
                } catch (e: Exception){
                    toast(ui.owner, "规则id异常")
                    ui.saleStrategyRequest.limitRuleId = null
                }
                // Elvis binds tighter than <=, so this reads (id ?: 0) <= 0: an id of 5 shows the
                // row, while null, 0 or -3 hide it.
                val visibility = if (ui.saleStrategyRequest.limitRuleId == null || ui.saleStrategyRequest.limitRuleId ?: 0 <= 0) View.GONE else View.VISIBLE
                ui.owner.findViewById<LinearLayout>(R.id.ll_interval_day).visibility = visibility
                // These texts use fields already on saleStrategyRequest, not the payload, and are
                // set even when the row is hidden.
                ui.owner.findViewById<TextView>(R.id.tv_limit_name).text = "每${ui.saleStrategyRequest.intervalDay}天限购${ui.saleStrategyRequest.limitationNum}件"
                ui.owner.findViewById<TextView>(R.id.tv_limit_time).text =  if(ui.saleStrategyRequest.permanent == PermanentType.长期.value) "长期" else "${ui.saleStrategyRequest.ruleBeginTime}~${ui.saleStrategyRequest.ruleEndTime}"
            }
            is VmState.TokenError -> {
                activity.reLogin();
            }
            is VmState.Error -> {
                if(tips == true){
                    showToast(activity,state.error.errorMsg)
                }
            }
        }
    }
}
