/*
 * Keeps the page layout as it is and uses only a loading dialog. Loading shows the dialog with
 * content, Success forwards the data to onSuccess and then dismisses it, and TokenError calls
 * reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 *    @desc   : 需要加载框，但是不处理无网络错误的页面上加载框。
 */
class LoadingVmRetainObserverB<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val onSuccess: (data: Any?) -> Unit,
    private val tips: Boolean?,
) : Observer<T> {

    override fun onChanged(value: T) {
        when (value) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }

            is VmState.Success<*> -> {
                onSuccess(value.data)
                activity.dismissLoadingDialog()
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // A null tips is treated as false, so the toast is shown only when tips is true,
                // while the dismiss below always runs.
                if (tips != null && tips) {
                    showToast(activity, value.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }


}
