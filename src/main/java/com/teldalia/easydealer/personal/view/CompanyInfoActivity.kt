/*
 * Screen that sets its content through Anko and calls getCompanyInfo on every onResume, so the
 * data reloads each time the screen returns to the foreground. Its state hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.CompanyInfoViewModel
import org.jetbrains.anko.setContentView

class CompanyInfoActivity : BaseActivity<CompanyInfoViewModel, CompanyInfoActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        mU.getCompanyInfo()
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }
}
