/*
 * Hosts the paged employee list and hands layout, requests and observers to its
 * EmployeeListActivityUI (mU), serving as the PageUI that supplies the swipe layout, recycler view
 * and adapter. Each time the activity resumes, it resets the query to the first page and reloads,
 * so the list is refreshed after returning from the add or edit screen. The empty view is drawn
 * over the swipe layout whenever the UI's display handler reports an empty adapter. The loading
 * and success hooks do nothing, and the error hook only re-checks the empty state.
 */
package com.teldalia.easydealer.personal.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.view.adapter.EmployeeListItemAdapter
import com.teldalia.easydealer.personal.vm.EmployeeListViewModel
import org.jetbrains.anko.setContentView

class EmployeeListActivity : BaseActivity<EmployeeListViewModel, EmployeeListActivityUI>(),
    PageUI<EmployeeListItemAdapter> {
    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return findViewById(R.id.swipe_target)
    }

    override fun onResume() {
        super.onResume()
        // Page 1 makes the Success observer replace the adapter rows instead of appending to them.
        mU.mRequest.pageNum = 1
        mU.myEmployee()
    }

    override fun getAdapter(): EmployeeListItemAdapter {
        return EmployeeListItemAdapter(this)
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        // Returns null if the layout has no swipe layout yet, leaving the page without an empty
        // view.
        return findViewById<SwipeToLoadLayout?>(R.id.swipeToLoadLayout)?.let {
            EmptyHelper(
                it,
                getDefaultEmptyView(0).setTipsText("没有数据"),
                mU.getDisplayHandler()
            )
        }
    }

    override fun showLoadingLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
        // Shows the empty view on failure only when the adapter holds no rows, as decided by the
        // display handler.
        emptyHelper?.handle()
    }

    override fun showSuccessLayout() {
    }
}
