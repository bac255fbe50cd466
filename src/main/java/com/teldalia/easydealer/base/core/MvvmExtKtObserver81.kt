/*
 * Maps each VmState from the observed LiveData onto the BaseActivity. Loading shows the dialog
 * with content and the loading layout. Success hands the data to onSuccess, then shows the success
 * layout. Errors lead either to re-login or to a toast plus the error layout.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKtObserver81<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: Any?) -> Unit,
    private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast throws if the emitted value is not a VmState, so this observer only
        // suits LiveData of VmState.
        when (val state = t as VmState<*>) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success -> {
                onSuccess.invoke(state.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // A tips value of null or false, or any errorMsg other than this exact string,
                // falls through to the toast and error layout.
                if (tips == true && state.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    showToast(activity,state.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(state.error.errorMsg)
                }
            }
        }
    }
}
