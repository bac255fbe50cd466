/*
 * Handles the view-model state of the product edit request. On success it shows a short toast,
 * finishes ui.owner, then closes the loading dialog and shows the success layout on activity.
 * Loading, token-error and error states are handled as in the other observers.
 */
package com.teldalia.easydealer.product.view

import android.widget.Toast
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

class ProductCustomImportActivityUIInitDataVmObserverLoading3<T>   (private val activity:BaseActivity<*, *>, private val content:String, private val tips:Boolean?,private val ui: ProductCustomImportActivityUI) : Observer<T>  {
    override fun onChanged(it: T) {
        when (it) {
            is VmState.Loading -> {
                (activity).showLoadingDialog(content)
                (activity).showLoadingLayout()
            }

            is VmState.Success<*> -> {
                it.data

                // The toast and finish go through ui.owner, while the dialogs and layouts go
                // through activity, which is passed in separately.
                Toast.makeText(ui.owner,
                    "产品编辑成功!", Toast.LENGTH_SHORT).show()
                (ui.owner).finish()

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
