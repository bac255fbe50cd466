package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * Observer that drives the loading dialog and the page layout state.
 * An error message of "100102009" triggers a re-login when [tips] is true.
 */
inline fun <T> BaseActivity<*, *>.observerListener(
    content: String,
    tips: Boolean? = null,
    crossinline onSuccess: (data: T?) -> Unit
) = Observer<VmState<T>> {
    when (it) {
        is VmState.Loading -> {
            showLoadingDialog(content)
            showLoadingLayout()
        }
        is VmState.Success -> {
            // Runs while the dialog is still showing; data may be null.
            onSuccess(it.data)
            dismissLoadingDialog()
            showSuccessLayout()
        }
        is VmState.TokenError -> {
            reLogin()
        }
        is VmState.Error -> {
            // Only an explicit true enables re-login here; null and false send even this message
            // to the toast and error layout.
            if (tips == true && it.error.errorMsg == "100102009") {
                reLogin()
            } else {
                showToast(it.error.errorMsg)
                dismissLoadingDialog()
                showErrorLayout(it.error.errorMsg)
            }
        }
    }
}
