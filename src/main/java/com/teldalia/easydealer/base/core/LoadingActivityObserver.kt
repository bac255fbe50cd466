/*
 * Binds VmState updates to a BaseActivity: Loading raises the dialog titled by content along with
 * the loading layout, Success calls onSuccess with the data before dismissing the dialog and
 * showing the success layout, and TokenError routes to reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 有上父Activity的LoadingObserver
 */
class LoadingActivityObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (Any?) -> Unit,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // This errorMsg match counts only when tips is true; in every other Error the
                // dialog is dismissed and the message goes to both a toast and the error layout.
                if (tips == true && t.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }
            else -> {
            }
        }
    }
}
