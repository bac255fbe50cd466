/*
 * Drives the activity's screens from the view-model state of the product detail request. Loading
 * shows a dialog with content plus the loading layout. Success fills the UI from the returned
 * CustomProductDetailData. TokenError triggers a re-login, and Error shows the message as a toast
 * and as the error layout.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.bean.result.CustomProductDetailData

class ProductCustomImportActivityUIInitDataVmObserverLoading1<T> (private val activity:BaseActivity<*, *>, private val content:String, private val tips:Boolean?,private val ui: ProductCustomImportActivityUI) : Observer<T> {
    override fun onChanged(it: T) {
        // The when has no else branch, so a value that is none of these four states changes
        // nothing.
        when (it) {
            is VmState.Loading -> {
                (activity).showLoadingDialog(content)
                (activity).showLoadingLayout()
            }

            is VmState.Success<*> -> {
                val result = it.data
                (result as CustomProductDetailData)
                // The cast above throws for any other data type, so fillUIAndData only receives
                // CustomProductDetailData; the UI is filled before the loading dialog closes.
                ui.fillUIAndData(result)

                (activity).dismissLoadingDialog()
                (activity).showSuccessLayout()
            }
            is VmState.TokenError -> {
                (activity).reLogin()
            }
            is VmState.Error -> {
                // A null tips counts as false, so only tips == true checks the message against the
                // fixed re-login code.
                if (tips != null && tips) {
                    val code = it.error.errorMsg
                    // On a match the user is sent to log in again instead of being shown the
                    // error.
                    if (code == "100102009") {
                        (activity).reLogin()
                    } else {
                        activity.showToast(it.error.errorMsg)
                        (activity).dismissLoadingDialog()
                        (activity).showErrorLayout(it.error.errorMsg)
                    }
                } else {
                    // With tips false or null, every error message is shown, even the re-login
                    // code.
                    activity.showToast(it.error.errorMsg)
                    (activity).dismissLoadingDialog()
                    (activity).showErrorLayout(it.error.errorMsg)

                }
            }
        }
    }
}
