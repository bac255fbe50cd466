/*
 * Hosts PublicAccountActivityUI as its Anko content and asks it to reload company account info on
 * every resume, so returning to the screen refreshes it. The loading, error and success layout
 * hooks are empty.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.PublicAccountViewModel

import org.jetbrains.anko.setContentView

class PublicAccountActivity : BaseActivity<PublicAccountViewModel, PublicAccountActivityUI>() {
    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {

    }

    override fun showLoadingLayout() {

    }

    override fun onResume() {
        super.onResume()
        getMU().companyAccountInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
