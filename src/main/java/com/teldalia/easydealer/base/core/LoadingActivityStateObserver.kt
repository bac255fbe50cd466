/*
 * Maps each VmState to a blocking loading dialog on the activity. Loading shows the dialog with
 * the given text, and Success hands the data to onSuccess and then dismisses it. Error dismisses
 * it after an optional toast, and TokenError calls reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class LoadingActivityStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (T?) -> Unit,
    private val tips:Boolean?,
) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success<*> -> {
                onSuccess(t.data as T?)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // A null tips counts as false, so only true shows the toast.
                if (tips ==true){
                    activity.showToast(t.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
