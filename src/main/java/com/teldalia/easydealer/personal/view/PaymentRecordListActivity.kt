/*
 * Hosts the paged payment-record list: it hands the adapter, swipe layout and recycler view to the
 * paging base, lets the Anko UI object mU build the layout, and routes error and empty states
 * through an EmptyHelper tied to mU's display handler.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.PaymentRecordAdapter
import com.teldalia.easydealer.personal.vm.PaymentRecordListViewModel
import org.jetbrains.anko.setContentView

class PaymentRecordListActivity: BaseActivity<PaymentRecordListViewModel, PaymentRecordListActivityUI>(), PageUI<PaymentRecordAdapter>{

    override fun getAdapter() = PaymentRecordAdapter(this)

    override fun getSwipeToLoadLayout() = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)

    override fun getSwipeTarget() = findViewById<LoadMoreRecyclerView>(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        // Resetting pageNum before the request makes the UI's observer replace the adapter
        // contents rather than append, so each return to the screen starts from the first page.
        mU.mRequest.pageNum = 1
        mU.appletsArrears()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }
    override fun showErrorLayout(errorMsg : String){
        getEmptyHelper()?.handle()
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        val swipeToLoadLayout = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        if (swipeToLoadLayout != null) {
            return EmptyHelper(swipeToLoadLayout, getDefaultEmptyView(0).setTipsText("没有数据"), mU.getDisplayHandler())
        }
        return null
    }
}
