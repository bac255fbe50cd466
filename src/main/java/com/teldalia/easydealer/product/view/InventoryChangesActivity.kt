/*
 * Shows the paged list of inventory changes for one product specification. It implements PageUI by
 * supplying the adapter, the swipe layout and the recycler; the last two are looked up by id in
 * the layout that the UI object inflates. Each resume starts again from page 1 and reloads. An
 * EmptyHelper shows a "no data" view, and the UI's display handler decides when that view is
 * visible.
 */
package com.teldalia.easydealer.product.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.view.adapter.InventoryChangesItemAdapter
import com.teldalia.easydealer.product.vm.InventoryChangesViewModel
import org.jetbrains.anko.setContentView

/**
 *<br></br> 库存变动ui类
 */
class InventoryChangesActivity:BaseActivity<InventoryChangesViewModel,InventoryChangesActivityUI>(),PageUI<InventoryChangesItemAdapter>{

    /**
     * Builds a new adapter on each call; the UI later reads whichever adapter the recycler holds.
     */
    override fun getAdapter(): InventoryChangesItemAdapter {
        return InventoryChangesItemAdapter(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout) as SwipeToLoadLayout
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target) as LoadMoreRecyclerView
    }

    override fun onResume() {
        super.onResume()
        // Both counters are reset because the success handler checks mRequest.pageNum to choose
        // between replacing and appending, while the query itself sends flowDetailRequest.
        mU.mRequest.pageNum = 1
        mU.flowDetailRequest.pageNum = 1
        mU.flowDetail()
    }

    override fun showSuccessLayout() {

    }


    override fun showErrorLayout(errorMsg: String) {
        getEmptyHelper()?.handle()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {

    }


    override fun getDefaultEmptyHelper(): EmptyHelper? {
        // Returns null if the swipe layout is not yet in the view tree; callers then skip empty
        // handling.
        return findViewById<SwipeToLoadLayout?>(R.id.swipeToLoadLayout)?.run {
            EmptyHelper(this,getDefaultEmptyView(0).setTipsText("暂无数据"),
                    mU.getDisplayHandler())
        }
    }

    companion object {
        /**
         * Read by the UI's initIntent as the specification the query filters on.
         */
        val UI_PARAM_SPECIFICATION_ID_KEY = "productSpecificationId"
    }

}
