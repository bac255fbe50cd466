/*
 * Observer that converts VmState values into UI updates on one BaseActivity: a dialog plus loading
 * layout while loading, the success layout after handing the data to onSuccess, and a toast plus
 * error layout on failure. A TokenError always calls reLogin. tips decides whether one error
 * message also leads to reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 包装LiveData的observe
 * @param activity 当前页
 * @param content 弹窗显示文案
 * @param onSuccess 成功回调
 */
class MvvmExtKt146<T>(
        private val activity: BaseActivity<*, *>,
        private val content: String,
        private val onSuccess: (Any?) -> Unit,
        private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(value: T) {
        val baseViewState = value as VmState<*>
        if (baseViewState is VmState.Loading) {
            activity.showLoadingDialog(content)
            activity.showLoadingLayout()
        } else if (baseViewState is VmState.Success) {
            onSuccess.invoke(baseViewState.data)
            activity.dismissLoadingDialog()
            activity.showSuccessLayout()
        } else if (baseViewState is VmState.TokenError) {
            activity.reLogin()
        } else if (baseViewState is VmState.Error) {
            // For example, tips = true with errorMsg "100102009" calls reLogin only. With tips =
            // null or false, the same message is toasted and shown in the error layout.
            if (tips != null && tips && baseViewState.error.errorMsg == "100102009") {
                activity.reLogin()
            } else {
                activity.showToast(baseViewState.error.errorMsg)
                activity.dismissLoadingDialog()
                activity.showErrorLayout(baseViewState.error.errorMsg)
            }
        }
    }
}
