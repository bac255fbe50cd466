/*
 * Fragment observer that opens the loading dialog on Loading and closes it after Success or Error,
 * passing Success data to onSuccess and sending TokenError to reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseFragment

class LoadingFragmentObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val onSuccess: (Any?) -> Unit,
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
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                // Here the fixed errorMsg suppresses the toast instead of causing reLogin; any
                // other message is toasted when tips is true, and the dialog closes either way.
                if (tips == true&& t.error.errorMsg != "100102009") {
                    fragment.context!!.showToast(t.error.errorMsg)
                }
                fragment.dismissLoadingDialog()
            }
            else -> {
            }
        }
    }
}
