/*
 * Mirrors VmState values from a LiveData observer onto a BaseActivity: loading shows the dialog
 * and loading layout, success passes data to onSuccess then shows the success layout, errors toast
 * and show the error layout, and token errors call reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtObserver108<T>(private val activity: BaseActivity<*, *>,
                            private val content: String?,
                            private val onSuccess: (Any?) -> Unit?,
                            private val tips: Boolean?) : Observer<T> {

    override fun onChanged(t: T) {
        when (val t = t as VmState<*>) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content.orEmpty())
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
                // reLogin happens only when tips is true and errorMsg equals the literal code; a
                // null or false tips always toasts and shows the error layout.
                if (tips!=null&&tips&&t.error.errorMsg == "100102009") activity.reLogin() else {
                    showToast(activity, t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }
        }
    }
}
