/*
 * Applies the server's switch flag to the recharge screen and starts the first follow-up. On
 * success it stores the flag and selects bank transfer when the flag is false, or WeChat when it
 * is true. It then either requests the bank IP lookup or redraws the panels. Loading and failure
 * also drive the page-level loading and error layouts.
 */
package com.teldalia.easydealer.personal.view

import android.widget.CheckBox

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

class SwitchCodeObserver<T>(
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
                (vmState.data as Boolean).let { isSwitchCode ->
                    ui.mIsSwitchCode = isSwitchCode
                    ui.mIsWeChar = !isSwitchCode
                    ui.run {
                        // The flags are written before the boxes change, because a box change
                        // fires its listener, and that listener redraws with
                        // fillUIBySwitchCodeResult, which must see the new flag.
                        owner.findViewById<CheckBox>(R.id.cb_market_recharge_yl).isChecked = !isSwitchCode
                        owner.findViewById<CheckBox>(R.id.cb_merket_recharge_wechat).isChecked = isSwitchCode
                        // When false, the newly checked bank box has already redrawn, so only the
                        // IP lookup is left. When true, the explicit redraw also covers boxes that
                        // did not change and so fired no listener.
                        if (!isSwitchCode) getIP2YlPay() else fillUIBySwitchCodeResult()
                    }
                }
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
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
