/*
 * A lighter VmState observer for a BaseFragment. It handles only the loading dialog, reLogin on
 * TokenError and error toasts, and never touches the page layouts. Success data goes to onSuccess
 * before the dialog is closed.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 * 包装LiveData的observe
 * 只包装loading、token失效和接口返回错误的提示逻辑，其他的自行处理
 * @param onSuccess 成功回调
 */
class MvvmExtKt147<T>(
        private val fragment: BaseFragment<*, *>,
        private val onSuccess: (Any?) -> Unit,
        private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(value: T) {
        val baseViewState = value as VmState<*>
        when (baseViewState) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success -> {
                onSuccess.invoke(baseViewState.data)
                fragment.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                // The toast appears only when tips is true and errorMsg differs from "100102009".
                // The dialog is dismissed in every Error case, whether or not a toast is shown.
                if (tips != null && tips) {
                    if (baseViewState.error.errorMsg != "100102009")
                        fragment.context!!.showToast(baseViewState.error.errorMsg)
                }
                fragment.dismissLoadingDialog()
            }
        }
    }
}
