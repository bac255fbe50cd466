/*
 * Reacts to wallet-loading states for the shop screen. Loading shows a dialog. A WalletData
 * success either opens BindTypeSelectorActivity or asks ShopFragmentUI to show its bind-card tips.
 * TokenError sends the user to re-login. Other errors may toast their message.
 */
package com.teldalia.easydealer.shop.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.view.BindTypeSelectorActivity
import com.teldalia.easydealer.product.bean.enum_.ArrearsStateType
import org.jetbrains.anko.startActivity

/**
 * Description: ShopFragment 获取钱包信息观察者
 */

class ShopFragmentUIInitDataLoadingStateObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val tips: Boolean?,
    private val ui: ShopFragmentUI
) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success<*> -> {
                // The data is cast unchecked, so a Success carrying anything but WalletData
                // throws. A payPass unequal to ArrearsStateType.未设置支付密码's value opens the
                // selector; an equal value shows the tips.
                if ((t.data as WalletData).payPass != ArrearsStateType.未设置支付密码.value) {
                    // If the fragment has no activity, nothing is started.
                    ui.owner.activity?.let {
                        it.startActivity<BindTypeSelectorActivity>()
                    }
                } else {
                    ui.showBindCardTips()
                }
                fragment.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                // This branch leaves the loading dialog as it is.
                fragment.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    // Toasts only when tips is exactly true (null counts as false) and the message
                    // differs from that one code string.
                    if (t.error.errorMsg != "100102009") {
                        fragment.context!!.showToast(t.error.errorMsg)
                    }
                }
                fragment.dismissLoadingDialog()
            }
            else -> {

            }
        }
    }

}
