/*
 * Drives a fragment's loading dialog from a LiveData of VmState and hands successful data to
 * onSuccess. The dialog opens on Loading and closes on Success and Error; TokenError calls
 * reLogin, and an error message is toasted only when tips is true and it is not "100102009".
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.ui.BaseFragment

/**
 *  设置VmState监听
 */
fun <T : Any> BaseViewModel<*>.observerDataState(fragment: BaseFragment<*, *>, state: LiveData<VmState<T>>, tips: Boolean? = false, onSuccess: (data: T?) -> Unit) {

    state.observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(t: VmState<T>?) {
            when (t) {
                // A null value is ignored and leaves the dialog as it is.
                null -> {}
                is VmState.Loading -> {
                    fragment.showLoadingDialog()
                }
                is VmState.Success -> {
                    // onSuccess runs while the dialog is still shown; if it throws, the
                    // dismissLoadingDialog call below is skipped.
                    onSuccess(t.data)
                    fragment.dismissLoadingDialog()

                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }

                is VmState.Error -> {
                    if (tips == true)
                    {
                        if (t.error.errorMsg!= "100102009")
                        {
                            fragment.context!!.showToast(t.error.errorMsg)
                        }
                    }
                    fragment.dismissLoadingDialog()
                }
            }
        }
    })
}
