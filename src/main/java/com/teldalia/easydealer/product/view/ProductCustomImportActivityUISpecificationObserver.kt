/*
 * Reacts to specification-list load states. Success stores the data in ui.specificationList and,
 * if the specification popup already exists, refreshes its list. Other states show loading, force
 * re-login or report errors the same way the brand and category observers do.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.bean.result.SpecificationData

class ProductCustomImportActivityUISpecificationObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String?,
    private val tips: Boolean?,
    private val ui:ProductCustomImportActivityUI,

    ) : Observer<T> {
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content.orEmpty())
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                // The list is kept on ui even while no popup exists, and no popup is created here.
                ui.specificationList = t.data as ArrayList<SpecificationData>
                if(ui.mSpecificationPopupWindow!=null) {
                    ui.mSpecificationPopupWindow?.setList(ui.specificationList)
                }
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // A null tips counts as false, so only tips true with an exact code match leads to
                // re-login.
                if (tips == true && t.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast( t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }
        }
    }
}
