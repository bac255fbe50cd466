/*
 * Hosts the deposit recharge screen: onCreateLayout hands layout building to the component
 * returned by getMU, while the loading, success and error layout hooks do nothing, so the UI
 * component's calls to them have no visible effect.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.DepositRechargeViewModel

import org.jetbrains.anko.setContentView

class DepositRechargeActivity : BaseActivity< DepositRechargeViewModel, DepositRechargeActivityUI>() {


    override fun onCreateLayout() {
        getMU().setContentView(this)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {

    }

}
