/*
 * Hosts the shop description editor: onCreateLayout passes this activity to mU.setContentView, the
 * loading, success and error hooks are empty, and the companion defines result code 8197 for this
 * edit.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import org.jetbrains.anko.setContentView

class ShopManagerEditRemarkActivity :
    BaseActivity<ShopManagerEditNameViewModel, ShopManagerEditRemarkActivityUI>() {

    companion object{
        const val RESULT_CODE_EDIT_SHOP_DESCRIBE = 8197
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }


}
