/*
 * Maps each VmState a LiveData delivers onto an activity. Loading shows a dialog with the content
 * text, Success passes the data to onSuccess and then closes the dialog, TokenError calls reLogin,
 * and Error closes the dialog after an optional toast.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKt31<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: T) -> Unit,
    private val tips: Boolean?
) : Observer<VmState<T>> {
    override fun onChanged(state: VmState<T>) {
        when (state) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                onSuccess(state.data)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // The toast appears only when tips is true, so null and false both skip it.
                tips?.run { if (this) activity.showToast(state.error.errorMsg) }
                activity.dismissLoadingDialog()
            }
        }
    }
}
