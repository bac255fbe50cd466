/*
 * Fragment version of the layout observer: Loading and Error change the layout only before the
 * fragment reaches SUCCESS status, Success shows content and TokenError calls reLogin. Unlike the
 * activity version, onComplete runs after every Error, whether or not the error layout appeared.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class MainFragmentStateObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (T?) -> Unit,
    private val onComplete: () -> Unit,
    private val tips:Boolean?,
) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                    fragment.showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                onSuccess(t.data as T?)
                fragment.showSuccessLayout()
                onComplete()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    // Shown only when tips is exactly true; null behaves as false.
                    fragment.context!!.showToast(t.error.errorMsg)
                }
                if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                    fragment.showErrorLayout(t.error.errorMsg)
                }
                onComplete()
            }
        }
    }
}
