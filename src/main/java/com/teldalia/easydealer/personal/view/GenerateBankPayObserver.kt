/*
 * Handles the result of creating a bank transfer payment and decides what the recharge screen
 * shows next. Outside switch mode it chains a detail request with the returned payment number. In
 * switch mode it flags the screen to show only the bank panel. Either way it then redraws the
 * panels and fills in the account data, in that order.
 */
package com.teldalia.easydealer.personal.view

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.bean.result.GenerateBankPayData

class GenerateBankPayObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean? = null,
    private val ui: MarketAmountRechargeActivityUI,
) : Observer<T> {
    override fun onChanged(vmState: T) {
        when (vmState) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                (vmState.data as GenerateBankPayData).let {
                    // mIsSwitchCode must already hold the SwitchCodeObserver result, because it
                    // picks between the detail request and the bank-only layout.
                    if (!ui.mIsSwitchCode) {
                        ui.bankPayDetail(it.paymentNo)
                    } else {
                        ui.mOnlyShowBankDetail = true
                    }
                    ui.fillUIBySwitchCodeResult()
                    ui.fillAccountInfoDataToUI(it)
                }
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // With tips true, one specific error code sends the user to login instead of
                // showing the error. Any other message, or tips false or null, gets a toast and
                // the error layout.
                if (tips == true && vmState.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(vmState.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(vmState.error.errorMsg)
                }
            }
        }
    }
}
