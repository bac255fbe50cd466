/*
 * Hosts a paged, pull-to-refresh consignee list whose views and data handling live in
 * ConsigneerSelectActivityUI, reached through getMU(). The PageUI overrides give that UI the
 * adapter, the refresh layout and the recycler by id. The list is fetched again on each resume,
 * and a picked item goes back to the caller with the companion's result code and key.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.ConsigneerSelectItemAdapter
import com.teldalia.easydealer.product.vm.ConsigneerSelectViewModel
import org.jetbrains.anko.setContentView

class ConsigneerSelectActivity : BaseActivity<ConsigneerSelectViewModel, ConsigneerSelectActivityUI>(), PageUI<ConsigneerSelectItemAdapter> {

    override fun getAdapter(): ConsigneerSelectItemAdapter {
        // Each call builds a new adapter bound to this activity.
        return ConsigneerSelectItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here also reloads the list after returning from the add or edit screen that the
        // UI opens.
        getMU().findConsigneerList()
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showSuccessLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        getEmptyHelper()?.handle()
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        // The empty view wraps the refresh layout and follows the UI's display handler, which
        // reports true while the adapter holds no rows.
        return findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)?.let { EmptyHelper(it, getDefaultEmptyView().setTipsText("暂无数据"), getMU().getDisplayHandler()) }
    }


    companion object {
        /**
         * Evaluates to 3; the UI passes it to setResult with the chosen consignee under
         * UI_PARAM_SELECT_CONSIGNEER_KEY.
         */
        val UI_PARAM_CONSIGNEER_RESULT_CODE = 1 + 2
        val UI_PARAM_SELECT_CONSIGNEER_KEY = "selectConsigneer"
    }
}
