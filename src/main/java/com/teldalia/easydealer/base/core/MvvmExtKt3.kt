/*
 * Turns each VmState a LiveData delivers into fragment UI. Loading shows a dialog, Success hands
 * the data to onSuccess, TokenError sends the user to re-login, and Error closes the dialog after
 * an optional toast.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class MvvmExtKt3<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (data: T) -> Unit,
    private val tips: Boolean?
) : Observer<VmState<T>> {
    override fun onChanged(state: VmState<T>) {
        when (state) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success -> {
                // onSuccess runs while the dialog is still up, and the dialog closes only after
                // onSuccess returns.
                onSuccess(state.data)
                fragment.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                // error code "100102009" is never shown as a toast
                tips?.run {
                    // Both a null and a false tips skip the toast.
                    if (this && state.error.errorMsg != "100102009")
                        fragment.context!!.showToast(state.error.errorMsg)
                }
                fragment.dismissLoadingDialog()
            }
        }
    }
}
