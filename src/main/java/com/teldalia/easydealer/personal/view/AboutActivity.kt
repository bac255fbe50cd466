/*
 * Hosts the about and settings screen: onCreateLayout hands the activity to its UI component,
 * which builds the layout, while the loading, success and error hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.AboutViewModel
import org.jetbrains.anko.setContentView

class AboutActivity : BaseActivity<AboutViewModel, AboutActivityUI>() {

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun onResume() {
        super.onResume()
    }
}
