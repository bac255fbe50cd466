/*
 * Hosts a screen that reuses the marketing record adapter and the same swipe layout and recycler
 * ids. On each resume it calls switchCode and nothing else, with no page reset here. Loading and
 * success hooks are empty, and an error only re-checks the empty view. It does not override
 * getDefaultEmptyHelper.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.MarketingRecordListAdapter
import com.teldalia.easydealer.personal.vm.MarketAmountRechargeViewModel
import org.jetbrains.anko.setContentView

class MarketAmountRechargeActivity :
    BaseActivity<MarketAmountRechargeViewModel, MarketAmountRechargeActivityUI>(),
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
     * This runs on every return to the screen, so the call is repeated each time the activity
     * comes to the foreground.
     */
    override fun onResume() {
        super.onResume()
        mu.switchCode()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    /**
     * The message parameter is not used. The result depends entirely on whatever emptyHelper the
     * base class holds, and may do nothing if that is null.
     */
    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle();
    }


}
