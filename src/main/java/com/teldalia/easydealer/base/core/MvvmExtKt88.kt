/*
 * Builds a LiveData Observer mapping each VmState to the activity's loading dialog only, leaving
 * the page layout untouched.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * Observer that only drives the loading dialog; errors are toasted when [tips] is true.
 */
inline fun <T> BaseActivity<*, *>.observerFormListener(
    content: String,
    tips: Boolean? = null,
    crossinline onSuccess: (data: T?) -> Unit
) = Observer<VmState<T>> {
    when (it) {
        is VmState.Loading -> {
            showLoadingDialog(content)
        }
        is VmState.Success -> {
            // onSuccess runs before the dialog closes, so it stays visible during the callback.
            onSuccess(it.data)
            dismissLoadingDialog()
        }
        is VmState.TokenError -> {
            reLogin()
        }
        is VmState.Error -> {
            // A null or false tips skips the toast, but the dialog still closes below.
            if (tips == true) {
                showToast(it.error.errorMsg)
            }
            dismissLoadingDialog()
        }
    }
}
