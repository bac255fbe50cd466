/*
 * Dialog-only VmState observer for one BaseActivity. It opens the dialog on Loading and closes it
 * on Success or Error, calls reLogin on TokenError, and hands the Success data to onSuccess.
 * Layouts are left to the caller.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 包装LiveData的observe
 * 只包装loading弹窗、token失效和接口返回错误的提示逻辑
 * @param activity 当前页
 * @param content 弹窗显示文案
 * @param onSuccess 成功回调
 */
class MvvmExtKt150<T>(
        private val activity: BaseActivity<*, *>,
        private val content: String,
        private val onSuccess: (Any?) -> Unit,
        private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(value: T) {
        val baseViewState = value as VmState<*>
        when (baseViewState) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                onSuccess.invoke(baseViewState.data)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // When tips is true every error message is toasted, including codes that other
                // observers here treat specially. When tips is false or null the error is silent.
                if (tips != null && tips) {
                    activity.showToast(baseViewState.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
