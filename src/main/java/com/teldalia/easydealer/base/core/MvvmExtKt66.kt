/*
 * Feeds VmState values from an observed LiveData into a fragment's loading dialog. Loading shows
 * the dialog. Success passes the data to onSuccess and then dismisses it. Token errors re-login,
 * and errors dismiss it after an optional toast.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 * Liveda扩展(监听net/http请求回调)
 */
class `MvvmExtKt$66`<T>(
        val fragment: BaseFragment<*, *>,
        val onSuccess: Function1<Any?, Unit>,
        val tips: Boolean?
) : Observer<T> {

    override fun onChanged(t: T) {
        val state = t as VmState<*>
        if (state is VmState.Loading) {
            fragment.showLoadingDialog()
        } else if (state is VmState.Success) {
            onSuccess(state.data)
            fragment.dismissLoadingDialog()
        } else if (state is VmState.TokenError) {
            fragment.reLogin()
        } else if (state is VmState.Error) {
            // 该错误码不提示
            if (tips == true && state.error.errorMsg != "100102009") {
                // The toast needs tips true and a message other than 100102009. context!! throws
                // if the fragment has no context at that moment.
                fragment.context!!.showToast(state.error.errorMsg)
            }
            fragment.dismissLoadingDialog()
        }
    }
}
