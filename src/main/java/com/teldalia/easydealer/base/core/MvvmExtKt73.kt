/*
 * Shows the activity's loading dialog while a VmState is loading, passes success data to onSuccess
 * and closes the dialog. It re-logins on token errors and closes the dialog on errors, toasting
 * them only when tips is true.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * Liveda扩展(监听net/http请求回调)
 */
class `MvvmExtKt$73`<T>(
        val activity: BaseActivity<*, *>,
        val content: String?,
        val onSuccess: Function1<Any?, Unit>,
        val tips: Boolean?
) : Observer<T> {

    override fun onChanged(t: T) {
        val state = t as VmState<*>
        if (state is VmState.Loading) {
            activity.showLoadingDialog(content.orEmpty())
        } else if (state is VmState.Success) {
            onSuccess(state.data)
            activity.dismissLoadingDialog()
        } else if (state is VmState.TokenError) {
            activity.reLogin()
        } else if (state is VmState.Error) {
            if (tips == true) {
                // Example: with tips false the error message is not shown, and the dialog is still
                // dismissed.
                activity.showToast(state.error.errorMsg)
            }
            activity.dismissLoadingDialog()
        }
    }
}
