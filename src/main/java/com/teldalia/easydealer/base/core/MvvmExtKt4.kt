/*
 * Fragment observer for a stream of nullable VmState values. Loading shows a dialog, Success calls
 * onSuccess and then closes the dialog, TokenError calls reLogin, and Error closes the dialog
 * after an optional toast.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class MvvmExtKt4<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (data: T) -> Unit,
    private val tips: Boolean?
) : Observer<VmState<T>?> {
    override fun onChanged(state: VmState<T>?) {
        // A null state matches none of the type checks and falls to the else branch, so the UI
        // stays as it is.
        when (state) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success -> {
                onSuccess(state.data)
                fragment.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                tips?.run {
                    // The toast appears only when tips is true and the message is not "100102009",
                    // so null or false tips always skip it.
                    if (this && state.error.errorMsg != "100102009")
                        fragment.context!!.showToast(state.error.errorMsg)
                }
                fragment.dismissLoadingDialog()
            }
            else -> {}
        }
    }
}
