/*
 * Tracks an inventory update. Loading shows a dialog with content. Success toasts the
 * confirmation, reloads the product list via ui.listProductSku() and closes the dialog. Error
 * closes the dialog after a toast, shown only when tips is true. TokenError goes straight to
 * reLogin.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

class VmInventoryObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?,
    private val ui: ProductActivityUI
) : Observer<T> {
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> activity.showLoadingDialog(content)
            is VmState.Success<*> -> {
                ui.apply {
                    t.data?.let { }
                    toast("库存修改成功！")
                    // Reloads so the new stock shows in the list.
                    listProductSku()
                    activity.dismissLoadingDialog()
                }
            }
            is VmState.TokenError -> activity.reLogin()
            is VmState.Error -> ui.apply {
                if (tips == true) {
                    showToast(activity, t.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
