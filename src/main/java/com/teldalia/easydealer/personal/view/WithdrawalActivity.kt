/*
 * Hosts the withdrawal screen drawn by WithdrawalActivityUI, which loads wallet data again on each
 * resume and is told through loadCompleted whether loading has finished.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.WithdrawalViewModel

import org.jetbrains.anko.setContentView

class WithdrawalActivity : BaseActivity<WithdrawalViewModel, WithdrawalActivityUI>() {


    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        mU.getMyWallet()
    }

    override fun showSuccessLayout() {
        mU.loadCompleted()
    }

    override fun showLoadingLayout() {
        mU.loadCompleted(false)
    }

    override fun showErrorLayout(errorMsg: String) {
        // Any other error code is ignored here.
        if (errorMsg == "100102009") {
            reLogin()
        }
    }
}
