/*
 * Shows a paged deposit list. Through PageUI it supplies the adapter, the SwipeToLoadLayout and
 * the LoadMoreRecyclerView, all found by id. Every resume reloads both the deposit list and the
 * wallet. Success and loading both end the swipe state through loadCompleted, and errors go to an
 * empty helper built over the swipe layout.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.DepositListAdapter
import com.teldalia.easydealer.personal.vm.DepositViewModel

import org.jetbrains.anko.setContentView

class DepositActivity : BaseActivity<DepositViewModel, DepositActivityUI>() ,PageUI<DepositListAdapter>{

    companion object {
        val UI_PARAM_DEALER_ID_KEY = "dealerId"
    }

    override fun getAdapter(): DepositListAdapter {
        // Each call builds a new adapter bound to this activity.
        return DepositListAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    override fun onResume() {
        super.onResume()
        mU.depositShow()
        mU.getMyWallet()
    }

    override fun showSuccessLayout() {
        mU.loadCompleted()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)

    }

    override fun showLoadingLayout() {
        // Loading also ends the refresh indicator, but calls loadCompleted with false where
        // success uses the default.
        mU.loadCompleted(false)
    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        val layout = findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        // A null helper is returned when the swipe layout is not in the current view, so
        // showErrorLayout then does nothing.
        return if (layout != null) {
            EmptyHelper(layout, getDefaultEmptyView(0).setTipsText("没有数据"), mU.getDisplayHandler())
        } else null
    }

}
