/*
 * Maps each VmState emitted to this observer onto the activity's loading UI. Loading shows the
 * dialog and the loading layout, and Success forwards the data to onSuccess and then restores the
 * page. An error either calls reLogin or shows a toast and the error layout.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 *    @desc   : vm观察者，作用是监听viewmodel的数据变化，并执行业务，有加载框
 */
class LoadingVmObserverB<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: Any?) -> Unit,
    private val tips: Boolean?,
) : Observer<T> {

    override fun onChanged(value: T) {
        when (value) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }

            is VmState.Success<*> -> {
                // This runs before dismissLoadingDialog, so an exception here leaves the dialog
                // and the loading layout in place.
                onSuccess(value.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // A null tips counts as false, and only tips true together with this exact
                // errorMsg string leads to reLogin.
                if (tips != null && tips && value.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    showToast(activity, value.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(value.error.errorMsg)
                }
            }
        }
    }
}
