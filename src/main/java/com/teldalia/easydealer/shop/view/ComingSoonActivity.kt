/*
 * Activity that sets its content view through mu and leaves the resume hook and the loading, error
 * and success layout callbacks empty.
 */
package com.teldalia.easydealer.shop.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.shop.vm.ComingSoonViewModel
import org.jetbrains.anko.setContentView

class ComingSoonActivity :
    BaseActivity<ComingSoonViewModel, ComingSoonActivityUI>()
{
    companion object {

        /**
         * Intent extra keys for an item type and an item title.
         */
        const val UI_PARAM_ITEM_TYPE = "itemType"
        const val UI_PARAM_ITEM_TITLE = "itemTitle"
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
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
