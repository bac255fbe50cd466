/*
 * Hosts a paged return list that works like the order list screen. ReturnActivityUI supplies the
 * layout and request, and PageUI gets a ReturnItemAdapter, the swipe layout and the recycler view.
 * Each resume reloads the first page and the count.
 */
package com.teldalia.easydealer.order.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.order.bean.request.ReturnListRequest
import com.teldalia.easydealer.order.view.adapter.ReturnItemAdapter
import com.teldalia.easydealer.order.vm.ReturnViewModel
import org.jetbrains.anko.setContentView

class ReturnActivity : BaseActivity<ReturnViewModel, ReturnActivityUI>(),
        PageUI<ReturnItemAdapter> {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun getAdapter(): ReturnItemAdapter {
        return ReturnItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    override fun onResume() {
        super.onResume()
        // Assumes mRequest is a ReturnListRequest. The list reloads only when its pageNum is
        // exactly 1, while orderCount runs on every resume whatever the page.
        val pageNum = (getMU().mRequest as ReturnListRequest).pageNum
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

        // Returns null when no swipe layout is found, which makes showErrorLayout do nothing. The
        // inner return exits the method with the new helper.
        return findViewById<SwipeToLoadLayout?>(R.id.swipeToLoadLayout)?.let {
            return EmptyHelper(it, getDefaultEmptyView(0).setTipsText("暂无数据"), getMU().getDisplayHandler())
        }
    }
}
