/*
 * Keeps a BaseActivity's dialog and page layout in step with VmState values. Loading shows the
 * dialog with the content text plus the loading layout, and Success runs onSuccess and then shows
 * the success layout. TokenError calls reLogin, and Error either calls reLogin or shows the
 * message.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmStateObserver14<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (T?) -> Unit,
    private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(data: T) {
        // The observed values must be VmState instances. Any other value, or null, makes this cast
        // throw before any branch runs.
        val result = data as VmState<T>
        when (result) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }

            is VmState.Success -> {
                onSuccess(result.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // error code 100102009 sends the user back to login
                if (tips == true && result.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(result.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(result.error.errorMsg)
                }
            }
        }
    }
}
