/*
 * Observer tying VmState values to a BaseActivity's dialog and layouts. content is only the
 * loading-dialog text. Success calls onSuccess before dismissing the dialog and showing content.
 * Values matching none of the four branches leave the UI as it is.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtKt48<T>(private val activity: BaseActivity<*, *>, private val content: String, private val onSuccess: (it: Any?) -> Unit, private val tips: Boolean?) :
    Observer<T> {
    override fun onChanged(it: T) {
        when (it) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                onSuccess(it.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> activity.reLogin()
            is VmState.Error -> {
                // tips must be exactly true and the message must equal the fixed code string to
                // call reLogin. A null or false tips shows that code as a normal error.
                if (tips == true && it.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast(it.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(it.error.errorMsg)
                }
            }
        }
    }
}
