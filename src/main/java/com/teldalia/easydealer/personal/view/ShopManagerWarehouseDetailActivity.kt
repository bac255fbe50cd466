/*
 * Hosts the warehouse detail screen opened from the warehouse list, backed by
 * ShopManagerWarehouseViewModel; onCreateLayout passes this activity to mU.setContentView, the
 * three layout-state hooks are empty, and the companion holds result code 8193.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerWarehouseViewModel
import org.jetbrains.anko.setContentView

class ShopManagerWarehouseDetailActivity :
    BaseActivity<ShopManagerWarehouseViewModel, ShopManagerWarehouseDetailActivityUI>() {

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
