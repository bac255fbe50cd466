/*
 * Activity that shows the paged hot-items list. It fulfils PageUI by supplying an adapter, the
 * SwipeToLoadLayout and the load-more RecyclerView, and leaves requests and result handling to
 * RankingListActivityUI.
 */
package com.teldalia.easydealer.home.view

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.home.view.adapter.RankingListAdapter
import com.teldalia.easydealer.home.vm.RankingListViewModel
import org.jetbrains.anko.setContentView

/**
 * @Description:    大家都在拿什么列表
 */
class RankingListActivity : BaseActivity<RankingListViewModel, RankingListActivityUI>(), PageUI<RankingListAdapter> {
    /**
     * Returns a new RankingListAdapter on every call rather than a cached one.
     */
    override fun getAdapter(): RankingListAdapter =
        RankingListAdapter(this)
    /**
     * Valid only after onCreateLayout has set the content view. A null from findViewById cannot
     * satisfy the non-null return type.
     */
    override fun getSwipeToLoadLayout(): SwipeToLoadLayout =
        findViewById(R.id.swipeToLoadLayout)
    override fun getSwipeTarget(): LoadMoreRecyclerView =
        findViewById(R.id.swipe_target)

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 every time the screen resumes, so the list is replaced, not appended to.
        mU.mRequest.pageNum = 1
        mU.fmcgHotList()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun needfullScreen(): Boolean = true

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    /**
     * Only the error path consults the empty helper, while loading and success do nothing here.
     */
    override fun showErrorLayout(errorMsg: String?) {
        emptyHelper?.handle()
    }

}
