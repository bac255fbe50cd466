/*
 * Handles each VmState an observed LiveData emits by updating the activity. It shows the loading
 * dialog and loading layout, passes successful data to onSuccess and shows the success layout. It
 * sends token errors, and one error code when tips is on, to re-login, and toasts and shows other
 * errors.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * Liveda扩展(监听net/http请求回调)
 */
class `MvvmExtKt$68`<T>(
        val activity: BaseActivity<*, *>,
        val content: String?,
        val onSuccess: Function1<Any?, Unit>,
        val tips: Boolean?
) : Observer<T> {

    override fun onChanged(t: T) {
        // Values that are not a non-null VmState make this cast throw.
        val state = t as VmState<*>
        if (state is VmState.Loading) {
            activity.showLoadingDialog(content.orEmpty())
            activity.showLoadingLayout()
        } else if (state is VmState.Success) {
            onSuccess(state.data)
            activity.dismissLoadingDialog()
            activity.showSuccessLayout()
        } else if (state is VmState.TokenError) {
            activity.reLogin()
        } else if (state is VmState.Error) {
            // 开启提示时，该错误码需要重新登录
            if (tips == true && state.error.errorMsg == "100102009") {
                // This path skips dismissLoadingDialog, so the dialog from the loading state is
                // not closed here.
                activity.reLogin()
            } else {
                activity.showToast(state.error.errorMsg)
                activity.dismissLoadingDialog()
                activity.showErrorLayout(state.error.errorMsg)
            }
        }
    }
}
