/*
 * Combines a loading dialog with the fragment's layout states for one VmState stream. Loading
 * always shows the dialog but shows the loading layout only before the first success. Success
 * delivers the data, dismisses the dialog and shows content. Error dismisses the dialog and always
 * shows the error layout, even over loaded content.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class MainFragmentLoadingStateObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (T?) -> Unit,
    private val tips: Boolean?,
) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
                if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                    fragment.showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                onSuccess(t.data as T?)
                fragment.dismissLoadingDialog()
                fragment.showSuccessLayout()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                fragment.dismissLoadingDialog()
                if (tips == true) {
                    // The toast is skipped when the message equals the same string that
                    // paresVmResult maps to TokenError.
                    if (t.error.errorMsg != "100102009") {
                        fragment.context!!.showToast(t.error.errorMsg)
                    }
                }
                fragment.showErrorLayout(t.error.errorMsg)
            }
        }
    }
}
