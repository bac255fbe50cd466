/*
 * Handles VmState with the loading dialog alone and never switches the activity's layouts. Loading
 * shows the dialog with content, Success hands data to onSuccess and closes it, and TokenError
 * calls reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKt47<T>(private val activity: BaseActivity<*, *>, private val content: String, private val onSuccess: (it: Any?) -> Unit, private val tips: Boolean?) :
    Observer<T> {
    override fun onChanged(it: T) {
        when (it) {
            is VmState.Loading -> activity.showLoadingDialog(content)
            is VmState.Success<*> -> {
                onSuccess(it.data)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> activity.reLogin()
            is VmState.Error -> {
                // Errors stay silent unless tips is exactly true. The dialog is closed in every
                // error case either way.
                if (tips == true) {
                    activity.showToast(it.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
