/*
 * Builds the ranking screen by inflating an XML layout into the Anko container, then sets up the
 * title and back button. Paging runs through the shared mRequest: refresh, load-more and
 * fmcgHotList all call the view model's fmcgHotList with it. initData observes fmcgHotListResult.
 * On Loading it shows a dialog. On Success it switches between tv_empty and the list, stops the
 * swipe indicators, sets whether load-more is allowed, and replaces or appends adapter data by
 * pageNum. On Error it stops the indicators and then either re-logs in or shows a toast.
 * getDisplayHandler reports whether the adapter holds no items.
 */
package com.teldalia.easydealer.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.home.bean.request.FmcgHotRequest
import com.teldalia.easydealer.home.bean.result.FmcgHotData
import com.teldalia.easydealer.home.view.adapter.RankingListAdapter
import com.teldalia.easydealer.home.vm.RankingListViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class RankingListActivityUI : BasePageAnkoComponentUI<RankingListViewModel, RankingListActivity, FmcgHotRequest>() {
    /**
     * Refresh and load-more make the same call, so the page fetched depends only on the pageNum in
     * the request passed in.
     */
    override fun doRequest(): (FmcgHotRequest) -> Unit = { _mRequest ->
        getMVM<RankingListViewModel>().fmcgHotList(_mRequest)
    }

    override fun doLoadMore(): (FmcgHotRequest) -> Unit = { _mRequest ->
        getMVM<RankingListViewModel>().fmcgHotList(_mRequest)
    }

    /**
     * initUI runs after addView because it finds its views through the owner activity rather than
     * through the inflated view.
     */
    override fun createYjpView(ui: AnkoContext<RankingListActivity>): View {
        val manager: ViewManager = ui
        // inflate the layout with the (possibly themed) context and attach it to the Anko container
        val view = (AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.activity_rank_layout, null)
        AnkoInternals.addView(manager, view)
        initUI()
        return ui.view
    }


    override fun initData() {
        val owner = getOwner<BaseActivity<*, *>>()
        // tips is always true, so an error message equal to 100102009 always leads to reLogin
        // instead of a toast.
        val tips: Boolean? = true
        getMVM<RankingListViewModel>().fmcgHotListResult.observe(
            owner,
            Observer<VmState<PageData<FmcgHotData>>> { state ->
                when (state) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val _data = state.data
                        // A null dataList is treated as an empty page.
                        var mData = _data.dataList ?: ArrayList()
                        //设置列表
                        if (mData.isEmpty()) {
                            // The empty check looks only at this response, whatever the page
                            // number.
                            getOwner<RankingListActivity>().findViewById<TextView>(R.id.tv_empty).let {
                                it.visibility = View.VISIBLE
                            }
                            getOwner<RankingListActivity>().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).let {
                                it.visibility = View.GONE
                            }
                        } else {
                            getOwner<RankingListActivity>().findViewById<TextView>(R.id.tv_empty).let {
                                it.visibility = View.GONE
                            }
                            getOwner<RankingListActivity>().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).let {
                                it.visibility = View.VISIBLE
                            }
                        }
                        //loadmore
                        getOwner<RankingListActivity>().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).let {
                            // After both indicators are stopped, load-more stays enabled only for
                            // a full page of 10 items or for an empty first page. For example, 7
                            // items on page 3 disables it, an empty page 2 disables it, and 10
                            // items on page 2 keeps it on.
                            it?.setRefreshing(false)
                            it?.setLoadingMore(false)

                            //复位
                            it.setRefreshing(false)
                            it.setLoadingMore(false)
                            //是否可加载更多
                            it.setLoadMoreEnabled(if (mData.size == 10) true else mData.isEmpty() && mRequest.pageNum == 1)
                        }
                        //设置数据
                        (getOwner<RankingListActivity>()
                            .findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as RankingListAdapter).let { _adapter ->
                                if (mRequest.pageNum == 1)
                                    // Page 1 replaces the adapter contents. Later pages append,
                                    // and an empty later page leaves the list unchanged.
                                    _adapter.setData(mData)
                                else
                                    if (mData.isNotEmpty()) _adapter.addData(mData)
                            }
                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        // A token error skips the dialog and layout handling and goes straight to
                        // reLogin.
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        // Both indicators are stopped so the user can pull again. This code does
                        // not change pageNum on error.
                        getOwner<RankingListActivity>().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).let {
                            it.setRefreshing(false)
                            it.setLoadingMore(false)
                        }
                        if (tips == true && state.error.errorMsg == "100102009") {
                            owner.reLogin()
                        } else {
                            // Shows the message, closes the dialog opened on Loading, and lets the
                            // activity consult its empty helper.
                            owner.showToast(state.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(state.error.errorMsg)
                        }
                    }
                }
            })
    }

    /**
     * Clears the title text, makes the back image finish the activity, and then calls
     * initSwipeToLoadLayout.
     */
    fun initUI(){
        getOwner<RankingListActivity>().findViewById<TextView>(R.id.tv_title).let {
            it.text=""
        }
        getOwner<RankingListActivity>().findViewById<ImageView>(R.id.layout_back).let {
            it.setOnClickListener {
                getOwner<RankingListActivity>().finish()
            }
        }
        initSwipeToLoadLayout()
    }
    /**
     * isDisplay is true when the RecyclerView has no adapter or the adapter's mData is empty.
     * mData is read again on each call.
     */
    fun getDisplayHandler(): DisplayHandler = object : DisplayHandler {
        override fun isDisplay(): Boolean {
            return (getOwner<RankingListActivity>().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter?.let { (it as RankingListAdapter).mData }
                ?: ArrayList<FmcgHotData>()).isEmpty()
        }

    }

    /**
     * Fetches whatever page mRequest currently holds. RankingListActivity sets pageNum to 1 before
     * calling this on resume.
     */
    fun fmcgHotList() {
        getMVM<RankingListViewModel>().fmcgHotList(mRequest)
    }
}
