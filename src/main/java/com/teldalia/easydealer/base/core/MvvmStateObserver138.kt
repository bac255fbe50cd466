/*
 * Observes VmState values with no loading UI. Loading is ignored and Success only calls onSuccess.
 * A token error calls reLogin, and an error shows a toast just when tips is true, so no dialog or
 * layout is ever touched.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmStateObserver138<T>(
    private val onSuccess: (T?) -> Unit,
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?
) : Observer<T> {
    override fun onChanged(data: T) {
        val result = data as VmState<T>
        when (result) {
            is VmState.Loading -> {
            }

            is VmState.Success -> {
                onSuccess(result.data)
            }

            is VmState.TokenError -> {
                activity.reLogin()
            }

            is VmState.Error -> {
                if (tips == true) {
                    activity.showToast(result.error.errorMsg)
                }
            }
        }
    }
}
