/*
 * Reacts only to the outcome of a VmState request, without any dialog or layout change. Success
 * forwards the data to onSuccess, TokenError calls reLogin, and Loading does nothing.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 *    @desc   : vm观察者，只处理结果，不显示加载框
 */
class ResultVmObserver<T>(
    private val onSuccess: (data: Any?) -> Unit,
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?,
) : Observer<T> {

    override fun onChanged(value: T) {
        when (value) {
            is VmState.Loading -> {

            }

            is VmState.Success<*> -> {
                onSuccess(value.data)
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                // tips == true treats null as false, so errors stay silent unless tips is true.
                if (tips == true) {
                    showToast(activity, value.error.errorMsg)
                }
            }
        }
    }


}
