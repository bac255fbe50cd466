/*
 * Fragment version of the complete-style observer: Success feeds onSuccess then onComplete, Error
 * optionally toasts through the fragment's context before onComplete, TokenError calls the
 * fragment's reLogin, and Loading is ignored.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 * 依附Fragment的默认Observer，成功或失败后回调onComplete
 */
class DefaultFragmentCompleteObserver<T>(
    private val onSuccess: (Any?) -> Unit,
    private val onComplete: () -> Unit,
    private val fragment: BaseFragment<*, *>,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
                onComplete.invoke()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                   // The context is force-unwrapped, so the fragment must be attached whenever
                   // tips is true and an Error arrives.
                   fragment.context!!.showToast(t.error.errorMsg)
                }
                onComplete.invoke()
            }
            else -> {
            }
        }
    }
}
