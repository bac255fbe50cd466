/*
 * Drives a BaseFragment's dialog and layouts from VmState. Loading shows a dialog without text,
 * and Success passes data to onSuccess and then shows content. TokenError calls reLogin, and Error
 * always ends on the error layout. Other values are ignored.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class MvvmExtKt5<T>(private val fragment: BaseFragment<*, *>, private val onSuccess: (it: Any?) -> Unit, private val tips: Boolean?) :
    Observer<T> {
    override fun onChanged(it: T) {
        when (it) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
                //内容已显示时不再切换到加载布局
                if (fragment.baseViewStatus != EBaseViewStatus.SUCCESS) {
                    fragment.showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                onSuccess(it.data)
                fragment.dismissLoadingDialog()
                fragment.showSuccessLayout()
            }
            is VmState.TokenError -> fragment.reLogin()
            is VmState.Error -> {
                // The dialog is closed first. The toast is skipped when tips is not exactly true,
                // or when the message equals the fixed code string.
                fragment.dismissLoadingDialog()
                if (tips == true && it.error.errorMsg != "100102009") {
                    // The !! operator throws if the fragment has no context at this point.
                    fragment.context!!.showToast(it.error.errorMsg)
                }
                fragment.showErrorLayout(it.error.errorMsg)
            }
        }
    }
}
