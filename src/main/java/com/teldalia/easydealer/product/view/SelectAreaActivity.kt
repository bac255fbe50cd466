/*
 * Area-picking screen whose layout is built by mu. On resume it requests regions only while the
 * province list is null or empty.
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.vm.SelectAreaViewModel
import org.jetbrains.anko.setContentView

class SelectAreaActivity : BaseActivity<SelectAreaViewModel, SelectAreaActivityUI>() {
    companion object {
        const val UI_PARAM_AREA_EDIT_PROVINCE_KEY = "areas"
        /**
         * Result code 0, declared next to the "areas" key.
         */
        const val UI_PARAM_AREA_RESULT_CODE = 0
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        // Regions load while no tree is shown, so the user's choices are kept.
        if (mu.mProvinceList.isNullOrEmpty()) mu.getRegionList()
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    /**
     * errorMsg is not shown; emptyHelper handles the error if one exists.
     */
    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }
}
