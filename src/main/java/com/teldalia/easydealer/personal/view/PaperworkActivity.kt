/*
 * Hosts the paperwork screen, reloading paperwork through its UI component on each resume and
 * mapping success and loading states onto that component's loadCompleted.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.PaperworkViewModel

import org.jetbrains.anko.setContentView

class PaperworkActivity : BaseActivity<PaperworkViewModel, PaperworkActivityUI>() {

    companion object{
        val UI_PARAM_IS_EDIT = "isEdit"
        val UI_PARAM_IS_DETAIL = "isDETAIL"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation.
        getMU().getPaperwork()


    }

    override fun showSuccessLayout() {
        getMU().loadCompleted()
    }

    override fun showLoadingLayout() {
        // Loading passes false to loadCompleted, while success uses its default; errors change
        // nothing.
        getMU().loadCompleted(false)
    }

    override fun showErrorLayout(errorMsg: String?) {

    }


}
