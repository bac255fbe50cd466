/*
 * Shop area editing screen: it sets its UI component as content and leaves the success, loading
 * and error hooks empty.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerEditAreaViewModel

import org.jetbrains.anko.setContentView

class ShopManagerEditAreaActivity :
    BaseActivity<ShopManagerEditAreaViewModel, ShopManagerEditAreaActivityUI>() {
    companion object {
        /**
         * Result code 8193 is exposed for other screens to compare against; this class never sets
         * it.
         */
        const val RESULT_CODE_EDIT_SHOP_NAME = 8193
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
    }
}
