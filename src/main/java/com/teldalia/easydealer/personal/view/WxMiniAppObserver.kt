/*
 * Opens the WeChat mini program once an app payment has been granted, passing the returned
 * appTpAppletKey as a query parameter on the payment page path. Loading and failures only drive
 * the loading dialog and, with tips true, a toast.
 */
package com.teldalia.easydealer.personal.view

import android.util.Log

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.utils.PayUtils
import com.teldalia.easydealer.personal.bean.result.ApplyAPPPayData

class WxMiniAppObserver<T>(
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
                (vmState.data as ApplyAPPPayData).let {
                    // The key is logged at error level on every success.
                    Log.e("RechargeActivityUI", "appTpAppletKey : ${it.appTpAppletKey}")
                    // Example: key abc opens
                    // /pages/user/menu/wechatPay/wechatPay?appTpAppletKey=abc, with the key
                    // inserted as is.
                    PayUtils.startWXMiniApp(
                        ui.owner,
                        "/pages/user/menu/wechatPay/wechatPay?appTpAppletKey=${it.appTpAppletKey}"
                    )
                    // Here the dismiss sits inside let, so it runs after the mini program launch
                    // has been requested.
                    activity.dismissLoadingDialog()
                }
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
