/*
 * Hosts a transfer screen on top of the shared PageUI wiring. It uses the marketing record adapter
 * and the same swipe layout and recycler ids. Each resume calls marketAccount. The loading and
 * success hooks do nothing, and an error only re-runs the empty-view check. It supplies no custom
 * empty helper.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.MarketingRecordListAdapter
import com.teldalia.easydealer.personal.vm.MarketTransferViewModel
import org.jetbrains.anko.setContentView

class MarketTransferActivity :
    BaseActivity<MarketTransferViewModel, MarketTransferActivityUI>(),
    PageUI<MarketingRecordListAdapter> {
    override fun getAdapter(): MarketingRecordListAdapter {
        return MarketingRecordListAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    /**
     * marketAccount runs on every resume and not just at creation, so the data is fetched again
     * each time the screen is shown.
     */
    override fun onResume() {
        super.onResume()
        mu.marketAccount()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle();
    }


}
