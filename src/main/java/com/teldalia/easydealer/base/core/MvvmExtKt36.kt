/*
 * Drives both a loading dialog and the activity's loading, success and error layouts from each
 * VmState a LiveData delivers. This keeps the dialog and the page layout in step through every
 * state change.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKt36<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: T) -> Unit,
    private val tips: Boolean?
) : Observer<VmState<T>> {
    override fun onChanged(state: VmState<T>) {
        when (state) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success -> {
                // onSuccess runs first, and only then does the dialog close and the success layout
                // appear.
                onSuccess(state.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // with tips on, error code "100102009" leads to a re-login
                if (tips == true && state.error.errorMsg == "100102009")
                    activity.reLogin()
                else {
                    // Here tips gates only the re-login. With tips false or null, every error,
                    // that code included, is toasted and shown in the error layout.
                    activity.showToast(state.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(state.error.errorMsg)
                }
            }
        }
    }
}
