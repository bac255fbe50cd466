/*
 * Hosts the linked-warehouse list screen: onCreateLayout passes this activity to
 * mU.setContentView, the loading, success and error hooks do nothing, and the companion holds
 * result code 8193.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import org.jetbrains.anko.setContentView

class ShopManagerWarehouseActivity :
    BaseActivity<ShopManagerEditNameViewModel, ShopManagerWarehouseActivityUI>() {

    companion object {
        const val RESULT_CODE_EDIT_SHOP_NAME = 8193
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
    }

}
