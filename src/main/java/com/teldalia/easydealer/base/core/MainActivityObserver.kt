/*
 * Keeps the activity's page layout in step with VmState without a loading dialog: once
 * baseViewStatus is SUCCESS, later Loading and Error states leave the layout unchanged instead of
 * swapping in the loading or error layout.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MainActivityObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val onSuccess: (Any?) -> Unit,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
                if (activity.baseViewStatus != EBaseViewStatus.SUCCESS) {
                    activity.showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // The toast still appears on Error when tips is true, even while the success
                // layout is kept.
                if (tips == true) {
                    activity.showToast(t.error.errorMsg)
                }
                if (activity.baseViewStatus != EBaseViewStatus.SUCCESS) {
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }
            else -> {
            }
        }
    }
}
