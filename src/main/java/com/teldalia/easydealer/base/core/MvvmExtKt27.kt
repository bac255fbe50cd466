/*
 * Translates each VmState from a LiveData into calls on an activity: loading dialog and layout on
 * Loading, onSuccess plus the success layout on Success, reLogin on TokenError, and on Error
 * either reLogin or a toast with the error layout, as chosen by tips.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 *  设置VmState监听
 */
fun <T : Any> BaseViewModel<*>.observerSimpleState(activity: BaseActivity<*, *>, state: LiveData<VmState<T>>, tips: Boolean? = false, content: String = "加载中", onSuccess: (data: T?) -> Unit) {
    // Each call adds a separate observer, so calling it twice for one LiveData runs every branch
    // twice per state.
    state.observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(t: VmState<T>?) {
            when (t) {
                null -> {}
                is VmState.Loading -> {
                    activity.showLoadingDialog(content)
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    // data may be null, since onSuccess takes T?.
                    onSuccess(t.data)
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true && t.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(t.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(t.error.errorMsg)
                    }
                }
            }
        }
    })
}
