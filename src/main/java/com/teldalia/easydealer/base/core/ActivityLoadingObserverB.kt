/*
 * Drives the activity's loading dialog and layouts from VmState values: Loading opens both,
 * Success delivers data to onSuccess before closing the dialog and showing the success layout, and
 * TokenError calls reLogin, while null and unknown states are ignored.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class ActivityLoadingObserverB<T>(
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
                // The fixed errorMsg leads to reLogin only if tips is true; otherwise the message
                // is toasted, the dialog closes and the text appears in the error layout.
                if (tips == true&& t.error.errorMsg == "100102009") {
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
