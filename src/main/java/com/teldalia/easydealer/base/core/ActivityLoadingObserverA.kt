/*
 * Turns each VmState into activity UI: Loading shows the dialog with content and the loading
 * layout, Success hands the payload to onSuccess and then switches to the success layout, and
 * TokenError triggers reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class ActivityLoadingObserverA<T>(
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
                // Only a tips value of exactly true, together with this fixed errorMsg, sends the
                // user to reLogin; null or false tips, or any other message, takes the toast and
                // error-layout branch instead.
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
