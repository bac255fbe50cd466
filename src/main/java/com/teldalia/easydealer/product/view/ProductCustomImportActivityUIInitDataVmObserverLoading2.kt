/*
 * Handles the view-model state of the product submit request. Loading, token-error and error
 * handling are the same as in the detail observer. On success, the result depends on
 * ui.mRequest.type: 1 shows a toast and finishes the owner, 2 shows a notice dialog whose button
 * finishes it, and any other value only clears the loading state.
 */
package com.teldalia.easydealer.product.view

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog

class ProductCustomImportActivityUIInitDataVmObserverLoading2 <T>(private val activity:BaseActivity<*, *>, private val content:String, private val tips:Boolean?,private val ui: ProductCustomImportActivityUI) : Observer<T> {
    override fun onChanged(it: T) {
        when (it) {
            is VmState.Loading -> {
                (activity).showLoadingDialog(content)
                (activity).showLoadingLayout()
            }

            is VmState.Success<*> -> {
                it.data
                // The branch comes from the request the UI sent, not from the response data.
                if(ui.mRequest.type==1){
                    Toast.makeText(ui.owner, "产品保存成功!", Toast.LENGTH_SHORT).show()
                    (ui.owner).finish()
                }
                else if(ui.mRequest.type==2){
                    // The dialog is set up fully (content, sure button, hidden cancel) before show
                    // is called.
                    val defaultNoticeDialog = DefaultNoticeDialog(ui.owner)
                    defaultNoticeDialog.setContent("提交成功，请耐心等待审核结果，审核通过后可设置产品销售价及规则")
                    defaultNoticeDialog.showContent()
                    defaultNoticeDialog.setSureClick("我知道了", View.OnClickListener {
                        // The dialog is dismissed before the owner finishes, so its window closes
                        // first.
                        defaultNoticeDialog.dismiss()
                        (ui.owner).finish()
                    })
                    // This leaves the sure button as the dialog's only button.
                    defaultNoticeDialog.hideCancelBtn()
                    defaultNoticeDialog.show()
                }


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
