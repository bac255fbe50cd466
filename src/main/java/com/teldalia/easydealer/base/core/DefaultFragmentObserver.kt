/*
 * Forwards Success payloads to onSuccess and TokenError to the fragment's reLogin, showing no
 * loading state; an Error surfaces only as a toast when tips is true.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 * 依附Fragment的默认Observer
 */
class DefaultFragmentObserver<T>(
    private val onSuccess: (Any?) -> Unit,
    private val fragment: BaseFragment<*, *>,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                   // Needs an attached fragment here, because a null context fails the !! before
                   // any toast is shown.
                   fragment.context!!.showToast(t.error.errorMsg)
                }
            }
            else -> {
            }
        }
    }
}
