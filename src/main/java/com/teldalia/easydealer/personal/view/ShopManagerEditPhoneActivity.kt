/*
 * Hosts the phone-list edit screen, typed to ShopManagerEditPhoneViewModel and
 * ShopManagerEditPhoneActivityUI; its loading, success and error hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerEditPhoneViewModel
import org.jetbrains.anko.setContentView

class ShopManagerEditPhoneActivity : BaseActivity<ShopManagerEditPhoneViewModel, ShopManagerEditPhoneActivityUI>() {

    companion object {
        /**
         * Result code for the phone-list edit screen; it differs from 8193, 8197 and 8198, the
         * codes the shop name, description and bulletin editors return.
         */
        const val RESULT_CODE_EDIT_SHOP_PHONE_LIST = 8194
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
