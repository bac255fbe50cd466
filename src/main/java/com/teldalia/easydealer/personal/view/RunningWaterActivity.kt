/*
 * Hosts a paged list of running-water records. It gives PageUI the swipe layout, the recycler view
 * and the adapter, plus an EmptyHelper that shows a placeholder when no data can be shown. Each
 * resume resets the request to page 1 and reloads both the list and the wallet, so returning to
 * the screen always starts from the first page. The loading and success hooks do nothing; only the
 * error path reacts, by letting the empty helper update the display.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.RunningWaterListAdapter
import com.teldalia.easydealer.personal.vm.RunningWaterViewModel
import org.jetbrains.anko.setContentView

class RunningWaterActivity : BaseActivity<RunningWaterViewModel, RunningWaterActivityUI>(), PageUI<RunningWaterListAdapter> {
    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {
        // The safe call skips handling when no empty helper exists.
        emptyHelper?.handle()
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target) as LoadMoreRecyclerView
    }

    override fun getAdapter(): RunningWaterListAdapter {
        // Builds a new adapter, bound to this activity, on each call.
        return RunningWaterListAdapter(this)
    }

    override fun getDefaultEmptyHelper(): EmptyHelper?  {
        // If the swipe layout is not found, the nullable cast yields null and no empty helper is
        // made.
        return (findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout?)?.let { it->
            val displayHandler = mu.getDisplayHandler()
            // The placeholder text is set here, and when it shows is left to the UI's display
            // handler.
            EmptyHelper(it, getDefaultEmptyView().setTipsText("暂无数据"), displayHandler)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset before the fetch so the list reloads from the first page and does not continue
        // from an earlier position.
        mu.mRequest.pageNum = 1
        mu.accountRunningWater()
        mu.getMyWallet()
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

}
