/*
 * Drives a BaseActivity from VmState values seen on LiveData: Loading shows a dialog with the
 * content text, Success hands the data to onSuccess and then dismisses the dialog, TokenError
 * calls reLogin, and Error shows a toast only when tips is true.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmStateObserver132<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (T?) -> Unit,
    private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(data: T) {
        val result = data as VmState<T>
        when (result) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }

            is VmState.Success -> {
                onSuccess(result.data)
                activity.dismissLoadingDialog()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // A null tips counts as false here, so no toast is shown, but the dialog is still
                // dismissed.
                if (tips == true) {
                    activity.showToast(result.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }

    }
}
