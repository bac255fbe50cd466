/*
 * Hosts the recharge screen through RechargeActivityUI. Every resume reloads wallet and account
 * info, so the data refreshes after returning from other screens.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.RechargeViewModel
import org.jetbrains.anko.setContentView

class RechargeActivity : BaseActivity<RechargeViewModel,RechargeActivityUI>() {
    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        mu.getMyWallet()
        mu.accountInfo()
    }

    override fun showLoadingLayout() {
    mu.loadCompleted(false)
    }

    override fun showSuccessLayout() {
        mu.loadCompleted()
    }

    /**
     * Comparing from the literal side means a null errorMsg just fails to match; any other error
     * changes nothing on screen.
     */
    override fun showErrorLayout(errorMsg: String?) {
        // this error code means the user has to log in again
        if("100102009".equals(errorMsg)){
            reLogin()
        }
    }
}
