/*
 * Hosts a paged order list. The layout comes from OrderActivityUI, and the PageUI paging machinery
 * gets its adapter, swipe layout and recycler view from the getters below. On each resume the UI
 * component may refresh the list and always refreshes the order count. Failures are shown by an
 * empty helper laid over the swipe layout.
 */
package com.teldalia.easydealer.order.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.order.bean.request.OrderListRequest
import com.teldalia.easydealer.order.view.adapter.OrderItemAdapter
import com.teldalia.easydealer.order.vm.OrderViewModel
import org.jetbrains.anko.setContentView

class OrderActivity : BaseActivity<OrderViewModel, OrderActivityUI>(),
        PageUI<OrderItemAdapter> {

    companion object {
        val UI_PARAM_ORDER_TYPE_KEY = "orderType"
        val UI_PARAM_WAREHOUSE_KEY = "warehouseType"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }


    override fun getAdapter(): OrderItemAdapter {
        return OrderItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the UI's mRequest is an OrderListRequest. A null pageNum skips the
        // reload, and only page 1 triggers one, so a list that has been paged further keeps its
        // loaded pages on return.
        val pageNum = (getMU().mRequest as OrderListRequest).pageNum
        pageNum?.let {
            if (it == 1) {
                getMU().orderList()
            }
        }
        getMU().orderCount()
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
        getEmptyHelper()?.handle()
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {

        return findViewById<SwipeToLoadLayout?>(R.id.swipeToLoadLayout)?.let {
            return EmptyHelper(it, getDefaultEmptyView(0).setTipsText("暂无数据"), getMU().getDisplayHandler())
        }
    }
}
