/*
 * Static deposit explanation screen whose content comes from DepositDesActivityUI. The loading,
 * error and success hooks are left empty because nothing is loaded.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.DepositViewModel

import org.jetbrains.anko.setContentView

class DepositDesActivity : BaseActivity<DepositViewModel, DepositDesActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {

    }

    override fun showSuccessLayout() {
    }

}
