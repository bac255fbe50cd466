/*
 * Turns a successful IP lookup into a bank transfer request through ui.bankeRecharge, passing the
 * IP from the query field. The amount depends on the mode. Outside switch mode it is always zero.
 * In switch mode it is read from the amount field, so a request follows only when that text
 * parses.
 */
package com.teldalia.easydealer.personal.view

import android.widget.EditText

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.bean.result.IPData

import java.math.BigDecimal

class IpYlPayObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean? = null,
    private val ui: MarketAmountRechargeActivityUI,
) : Observer<T> {
    override fun onChanged(vmState: T) {
        when (vmState) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success<*> -> {
                (vmState.data as IPData).let {
                    // In switch mode, field text 12.50 is sent as 12.50, while empty text or abc
                    // gives null from toBigDecimalOrNull.
                    if (!ui.mIsSwitchCode) {
                        // Outside switch mode no amount is entered, so the request carries zero.
                        // GenerateBankPayObserver then fetches the paid details for the payment
                        // number.
                        ui.bankeRecharge(it.query, BigDecimal.valueOf(0))
                    } else {
                        // 金额无法解析时不发起请求
                        ui.owner.findViewById<EditText>(R.id.tv_market_recharge_amount).text.toString()
                            .toBigDecimalOrNull()?.let { amount ->
                                ui.bankeRecharge(
                                    it.query,
                                    amount,
                                )
                            }
                    }
                }
                // The dialog is dismissed even when no request was sent because the amount failed
                // to parse.
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    activity.showToast(vmState.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
