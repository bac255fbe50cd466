/*
 * Hosts the shop bulletin editor, whose view is built by ShopManagerEditBulletinActivityUI and
 * typed to ShopManagerEditNameViewModel; the loading, success and error hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import org.jetbrains.anko.setContentView

class ShopManagerEditBulletinActivity : BaseActivity<ShopManagerEditNameViewModel, ShopManagerEditBulletinActivityUI>() {

    companion object {
        /**
         * Passed to setResult on confirm, so the receiver sees 8198 as the result code rather than
         * RESULT_OK.
         */
        const val RESULT_CODE_EDIT_SHOP_BULLETIN = 8198
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun onCreateLayout() {

        mU.setContentView(this)
    }
}
