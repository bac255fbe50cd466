/*
 * Hosts the home search screen with the paired UI component's view, which also supplies the
 * default empty helper; an error calls handle on the empty helper, while loading and success do
 * nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.personal.vm.HomeSearchViewModel
import org.jetbrains.anko.setContentView

class HomeSearchActivity : BaseActivity<HomeSearchViewModel, HomeSearchActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        return getMU().getDefaultEmptyHelper()
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
        getEmptyHelper()?.handle()
    }

    override fun onResume() {
        super.onResume()
    }

}
