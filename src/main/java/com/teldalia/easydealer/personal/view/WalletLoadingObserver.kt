/*
 * Handles the wallet query state for the deposit screen with the same loading, re-login and error
 * flow as DepositShowLoadingObserver. On success it only stores the WalletData in ui.walletData
 * and shows the success layout, without updating any view itself.
 */
package com.teldalia.easydealer.personal.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.bean.result.WalletData

class WalletLoadingObserver<T>(
        private val activity: BaseActivity<*, *>,
        private val content: String,
        private val tips: Boolean = true,
        private val ui: DepositActivityUI
) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {

            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }

            is VmState.Success<*> -> {
                val data = (t as VmState.Success<WalletData>).data
                ui.walletData = data
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // The errorMsg code sends the user to re-login only when tips is true; otherwise
                // the message is shown as a toast and on the error layout.
                if (tips && t.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }

        }
    }
}
