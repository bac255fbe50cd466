/*
 * Shows one return's details with the layout from ReturnDetailActivityUI, fetching them on each
 * resume.
 */
package com.teldalia.easydealer.order.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.order.bean.enum_.OrderType
import com.teldalia.easydealer.order.vm.ReturnDetailViewModel
import org.jetbrains.anko.setContentView

class ReturnDetailActivity: BaseActivity<ReturnDetailViewModel, ReturnDetailActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        // No detail request is made when the UI's orderType equals OrderType.销售单's value. Any
        // other type fetches on every resume.
        if((getMU().orderType != OrderType.销售单.value)) {
            getMU().getReturnDetail()
        }
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }
}
