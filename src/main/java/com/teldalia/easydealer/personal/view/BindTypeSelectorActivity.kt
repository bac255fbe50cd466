/*
 * Screen typed on BindTypeSelectorViewModel and BindTypeSelectorActivityUI. It sets its content
 * through Anko in onCreateLayout; its loading, success and error hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.BindTypeSelectorViewModel
import org.jetbrains.anko.setContentView

class BindTypeSelectorActivity : BaseActivity<BindTypeSelectorViewModel, BindTypeSelectorActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }
}
