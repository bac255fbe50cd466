/*
 * Hosts the account and security screen. Its UI component builds the layout at creation, and
 * onResume calls refresh, so the cached account data is shown again each time the screen returns.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.SettingViewModel
import org.jetbrains.anko.setContentView

/*
描述: 账户与安全
*/
class AccountSecurityActivity : BaseActivity<SettingViewModel, AccountSecurityActivityUI>() {

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
        mu.refresh()

    }
}
