/*
 * Hosts the employee add screen: onCreateLayout hands layout building to the component returned by
 * getMU. The three layout hooks are empty, onDestroy only delegates to its superclass, and
 * REQUEST_PARAM_EMPLOYEE holds the "employee" key string.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.EmployeeAddViewModel

import org.jetbrains.anko.setContentView

class EmployeeAddActivity : BaseActivity< EmployeeAddViewModel,EmployeeAddActivityUI>() {

    companion object {
        const val REQUEST_PARAM_EMPLOYEE="employee"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }


    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
