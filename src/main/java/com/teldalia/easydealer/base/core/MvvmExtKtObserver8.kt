/*
 * Updates only the BaseActivity's loading dialog, never its layouts, from each VmState. Loading
 * shows the dialog with content, Success passes the data to onSuccess and then dismisses the
 * dialog, TokenError calls reLogin, and Error dismisses the dialog.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKtObserver8<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: Any?) -> Unit,
    private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(t: T) {
        when (val state = t as VmState<*>) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                onSuccess.invoke(state.data)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // The toast appears only when tips is true; null or false keeps the error silent,
                // though the dialog is still dismissed.
                if (tips == true) showToast(activity,state.error.errorMsg)
                activity.dismissLoadingDialog()
            }
        }
    }
}
