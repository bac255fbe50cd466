/*
 * Hosts the deposit records list. Paging and refresh go through the PageUI hooks, which supply the
 * adapter, the SwipeToLoadLayout and the LoadMoreRecyclerView from the inflated layout. Every
 * resume reloads from the first page. Request results come back through the UI class's observer.
 * The loading and success hooks are left empty, so state changes show only through the dialog, the
 * list and the empty view.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.DepositRecordsAdapter
import com.teldalia.easydealer.personal.vm.DepositRecordsViewModel
import org.jetbrains.anko.setContentView

class DepositRecordsActivity :
    BaseActivity<DepositRecordsViewModel, DepositRecordsActivityUI>(),
    PageUI<DepositRecordsAdapter> {
    override fun getAdapter(): DepositRecordsAdapter {
        return DepositRecordsAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    /**
     * The page number goes back to 1 before the request, so the observer replaces the adapter's
     * data instead of appending. Returning to this screen always shows a fresh first page.
     */
    override fun onResume() {
        super.onResume()
        mu.mRequest.pageNum = 1
        mu.depositRecords()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    /**
     * The message is ignored here because the UI class has already toasted it. Only the empty-view
     * check runs.
     */
    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle();
    }


    /**
     * Returns null when the swipe layout cannot be found. Otherwise the empty view is attached to
     * the swipe layout, and its visibility is decided by the display handler, which reports
     * whether the adapter holds any rows.
     */
    override fun getDefaultEmptyHelper(): EmptyHelper? {
        findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let {
            return EmptyHelper(
                it,
                getDefaultEmptyView(0)
                    .setTipsText("没有数据") as View, mu.getDisplayHandler()
            )
        }
        return null
    }

}
