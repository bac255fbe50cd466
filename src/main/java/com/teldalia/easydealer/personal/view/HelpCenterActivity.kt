/*
 * Shows the help-manual screen by using the paired UI component's view as its content; that
 * component loads and renders the data, and the loading, success and error hooks here do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.HelpCenterViewModel
import org.jetbrains.anko.setContentView

class HelpCenterActivity : BaseActivity<HelpCenterViewModel, HelpCenterActivityUI>() {

    companion object {
        /**
         * Intent extra read by the UI component; without any extras no list request is made.
         */
        const val REQUEST_PARAM_SHOP_ID = "shopId"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }

    override fun onResume() {
        super.onResume()
    }

}
