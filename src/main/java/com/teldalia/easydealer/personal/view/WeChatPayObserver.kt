/*
 * Passes the IP from a successful lookup to ui.wechatRecharge, which reads the amount field and
 * requests the WeChat app payment. Errors show a toast only when tips is true.
 */
package com.teldalia.easydealer.personal.view

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.bean.result.IPData

class WeChatPayObserver<T>(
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
                    // The dialog is dismissed right after, even if wechatRecharge stopped on an
                    // amount it could not parse.
                    ui.wechatRecharge(it.query)
                }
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
