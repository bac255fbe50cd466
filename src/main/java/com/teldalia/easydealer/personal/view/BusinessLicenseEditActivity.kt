/*
 * Screen that sets its content through Anko and forwards results of the licence image picker to
 * handlerImageSelect.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.BusinessLicenseEditViewModel
import org.jetbrains.anko.setContentView

class BusinessLicenseEditActivity : BaseActivity<BusinessLicenseEditViewModel, BusinessLicenseEditActivityUI>() {
    companion object {
        /** Request code of the licence image picker (BusinessLicenseEditActivityUI.addImage). */
        const val REQUEST_CODE_BUSINESS_LICENSE_IMG = 4098
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for REQUEST_CODE_BUSINESS_LICENSE_IMG reach handlerImageSelect; the
        // superclass still sees every result.
        if (requestCode == REQUEST_CODE_BUSINESS_LICENSE_IMG) mU.handlerImageSelect(requestCode, resultCode, data)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }
}
