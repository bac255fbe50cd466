/*
 * Drives both a loading dialog and the activity's loading, success and error layouts from each
 * VmState a LiveData delivers. This keeps the dialog and the page layout in step.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKt38<T>(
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
                // When tips is true and errorMsg equals "100102009", the error goes to reLogin.
                // Every other error, including any with tips false or null, is toasted, closes the
                // dialog and fills the error layout.
                if (tips == true && state.error.errorMsg == "100102009")
                    activity.reLogin()
                else {
                    activity.showToast(state.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(state.error.errorMsg)
                }
            }
        }
    }
}
