/*
 * Shows the fragment's loading dialog on Loading and closes it on Success or Error, calling
 * onComplete after either; Success first passes data to onSuccess, Error toasts only when tips is
 * true, and TokenError just calls reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class LoadingFragmentCompleteObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (Any?) -> Unit,
    private val onComplete: () -> Unit,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
                fragment.dismissLoadingDialog()
                onComplete.invoke()
            }
            is VmState.TokenError -> {
                // TokenError skips both dismissLoadingDialog and onComplete.
                fragment.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    fragment.context!!.showToast(t.error.errorMsg)
                }
                fragment.dismissLoadingDialog()
                onComplete.invoke()
            }
            else -> {
            }
        }
    }
}
