/*
 * Shop screen activity that sets its content view through mu, asks for full screen and leaves the
 * loading, error and success layout callbacks empty.
 */
package com.teldalia.easydealer.shop.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.shop.vm.ShopViewModel
import org.jetbrains.anko.setContentView

class ShopActivity:
    BaseActivity<ShopViewModel, ShopActivityUI>()
{

    companion object {
        /**
         * ShopActivityUI.initIntent reads these three keys back from the launching intent, with
         * the item type read as an Int that defaults to 0.
         */
        const val UI_PARAM_TITLE = "title"
        const val UI_PARAM_BUSINESS_ID = "businessId"
        const val UI_PARAM_ITEM_TYPE = "itemType"
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun needfullScreen(): Boolean {
        // Always true, so the base class's full-screen check passes for this screen.
        return true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun showSuccessLayout() {

    }
}
