/*
 * Hosts the consigneer add/edit screen, handing layout construction to the UI component returned
 * by getMU(). The loading and success hooks do nothing, and the error hook only runs the empty
 * helper's handle().
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.product.vm.ConsigneerAddEditViewModel

import org.jetbrains.anko.setContentView

class ConsigneerAddEditActivity :
        BaseActivity<ConsigneerAddEditViewModel, ConsigneerAddEditActivityUI>() {

    companion object {
        /**
         * This is the extra key for a FindConsigneerData; when it is present, the UI opens in edit
         * mode.
         */
        val UI_PARAM_CONSIGNEER_KEY = "consigneer"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showErrorLayout(errorMsg: String) {
        getEmptyHelper()?.run {
            handle()
        }
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }
}
