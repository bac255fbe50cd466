/*
 * Hosts the wallet screen drawn by WalletActivityUI, fetching the wallet again on each resume and
 * mapping the base class's layout callbacks onto the UI's loadCompleted flag.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.WalletViewModel

import org.jetbrains.anko.setContentView

class WalletActivity : BaseActivity<WalletViewModel, WalletActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)

    }

    override fun needfullScreen(): Boolean {
        return true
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
        // Only this code leads to re-login; any other error leaves the layout as it is.
        if (errorMsg == "100102009") {
            reLogin()
        }
    }
}
