/*
 * Observes VmState values for a BaseFragment and keeps its dialog and page layouts in step:
 * Loading, Success and Error each switch the layout, TokenError calls reLogin, and Success data
 * reaches onSuccess first. The fragment's baseViewStatus is read to decide whether a reload hides
 * content that is already shown.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 * 包装LiveData的observe
 * 只包装loading成功错误时对baseViewStatus的处理逻辑
 * @param onSuccess 成功回调
 */
class MvvmExtKt148<T>(
        private val fragment: BaseFragment<*, *>,
        private val onSuccess: (Any?) -> Unit,
        private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(value: T) {
        val baseViewState = value as VmState<*>
        when (baseViewState) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
                // Once the fragment reports SUCCESS, a new Loading only opens the dialog and
                // leaves the current content visible. From any other status, the loading layout
                // replaces the page.
                if (fragment.baseViewStatus != EBaseViewStatus.SUCCESS)
                    fragment.showLoadingLayout()
            }
            is VmState.Success -> {
                onSuccess.invoke(baseViewState.data)
                fragment.dismissLoadingDialog()
                fragment.showSuccessLayout()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                fragment.dismissLoadingDialog()
                // The toast depends on tips and on the message, but the error layout below is
                // shown for every Error.
                if (tips != null && tips) {
                    if (baseViewState.error.errorMsg != "100102009")
                        fragment.context!!.showToast(baseViewState.error.errorMsg)
                }
                fragment.showErrorLayout(baseViewState.error.errorMsg)
            }
        }
    }
}
