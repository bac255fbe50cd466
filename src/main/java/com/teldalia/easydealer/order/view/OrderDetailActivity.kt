/*
 * Shows one order's details with the layout from OrderDetailActivityUI, and asks that UI to fetch
 * the details again on every resume.
 */
package com.teldalia.easydealer.order.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.order.vm.OrderDetailViewModel
import org.jetbrains.anko.setContentView

class OrderDetailActivity: BaseActivity<OrderDetailViewModel, OrderDetailActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    /**
     * The fetch runs each time the screen comes back to the foreground, not only when it is first
     * created.
     */
    override fun onResume() {
        super.onResume()
        getMU().getOrderDetail()
    }

}
