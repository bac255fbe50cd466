/*
 * Screen whose UI object builds the layout and loads menus; loading and success states call its
 * loadCompleted with false or no argument.
 */
package com.teldalia.easydealer.workbench.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.workbench.vm.WorkbenchViewModel
import org.jetbrains.anko.setContentView

class WorkbenchActivity : BaseActivity<WorkbenchViewModel, WorkbenchActivityUI>() {

    override fun onCreateLayout() {
        getMU()!!.setContentView(this)
    }
    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun showLoadingLayout() {
        getMU()?.loadCompleted(false)
    }

    override fun showSuccessLayout() {
        getMU()?.loadCompleted()
    }

    override fun onResume() {
        super.onResume()
        // Each resume marks loading incomplete before fetching menus again, so returning to the
        // screen refreshes them.
        getMU()?.loadCompleted(false)
        getMU()?.getWorkbanchMenus()
    }
}
