/*
 * Builds the consignee picker's screen and drives its list from the view model's
 * findConsigneerResult. initUI reads the shop id from the intent, wires the title, back and add
 * buttons, then sets up swipe loading. Refresh and load-more both go through the view model, and
 * the observer in initData answers each state by updating the refresh layout, the adapter and the
 * loading dialog. mShopId is shared by every request and by the screens this one opens, so
 * initIntent has to run before any fetch.
 */
package com.teldalia.easydealer.product.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.FindConsigneerListRequest
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.view.adapter.ConsigneerSelectItemAdapter
import com.teldalia.easydealer.product.vm.ConsigneerSelectViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class ConsigneerSelectActivityUI : BasePageAnkoComponentUI<ConsigneerSelectViewModel, ConsigneerSelectActivity, FindConsigneerListRequest>() {

    override fun createYjpView(ui: AnkoContext<ConsigneerSelectActivity>): View = with(ui) {
        include<View>(R.layout.activity_consigeer_select_list) {

        }
        // Must follow the include, since initUI looks up the included layout's views by id.
        initUI()
        view
    }

    override fun initData() {
        getMVM().run {
            findConsigneerResult.observe((getOwner() as BaseActivity<*, *>)) {
                // Each state maps to dialog, layout and list changes on the owning activity.
                when (it) {
                    is VmState.Loading -> {
                        (getOwner() as? BaseActivity<*, *>)?.run {
                            showLoadingDialog("加载中")
                            showLoadingLayout()
                        }
                    }
                    is VmState.Success -> {
                        val result = it.data
                        // A null page is treated as empty so the size check and adapter calls
                        // below never see null.
                        val rs = result.dataList ?: ArrayList()
                        //加载更多需要的属性，在这里设置以便于下拉刷新时相关属性也是正确的
                        getOwner().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).run {
                            isRefreshing = false
                            isLoadingMore = false
                            //如果返回数据数量少于请求参数中设置的，
                            // 说明已经没有更多数据被加载了无需再触发loadMoreListener，
                            //所以false
                            isLoadMoreEnabled = rs.size == 10 || rs.isEmpty()
                        }
                        val adapter = getOwner()
                                .findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ConsigneerSelectItemAdapter
                        // The listener is replaced on every successful page, so it always reads
                        // the current mShopId.
                        adapter.consigneerAdapterListener = (object : ConsigneerSelectItemAdapter.ConsigneerAdapterListener {
                            override fun edit(data: FindConsigneerData) {
                                // Opens the add/edit screen with the shop id and the tapped
                                // consignee; the list is fetched again through onResume when it
                                // returns.
                                getOwner().startActivity<ConsigneerAddEditActivity>(ProductSelectActivity.UI_PARAM_SHOP_ID_KEY to mShopId,
                                        ConsigneerAddEditActivity.UI_PARAM_CONSIGNEER_KEY to data)
                            }

                            override fun slelected(data: FindConsigneerData) {
                                var i = Intent()
                                i.putExtra(ConsigneerSelectActivity.UI_PARAM_SELECT_CONSIGNEER_KEY, data)
                                // Returns the chosen consignee with result code 3 and closes the
                                // picker.
                                getOwner().setResult(ConsigneerSelectActivity.UI_PARAM_CONSIGNEER_RESULT_CODE, i)
                                getOwner().finish()
                            }

                        })
                        when {
                            // Page 1 replaces the list; any later page is appended only when it
                            // has rows.
                            getMRequest().pageNum == 1 -> {
                                //说明现在在进行下拉刷新
                                adapter.setData(rs)
                            }
                            else -> {
                                if (!rs.isEmpty()) adapter.addData(rs)

                            }
                        }
                        // Rechecked after the adapter changes, because its display handler reads
                        // the adapter's rows.
                        getOwner().getEmptyHelper()?.handle()
                        (getOwner() as? BaseActivity<*, *>)?.run {
                            dismissLoadingDialog()
                            showSuccessLayout()
                        }
                    }
                    is VmState.TokenError -> {
                        (getOwner() as? BaseActivity<*, *>)?.reLogin()
                    }
                    is VmState.Error -> {
                        (getOwner() as ConsigneerSelectActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).run {
                            isRefreshing = false
                            isLoadingMore = false
                        }
                        // This error message is handled like a token error and sends the user to
                        // log in again.
                        if (it.error.errorMsg == "100102009") {
                            (getOwner() as? BaseActivity<*, *>)?.reLogin()
                        } else {
                            getOwner().showToast(it.error.errorMsg)
                            (getOwner() as? BaseActivity<*, *>)?.run {
                                dismissLoadingDialog()
                                showErrorLayout(it.error.errorMsg)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty until initIntent runs; sent as dealerId on every request and passed to the add/edit
     * screen.
     */
    var mShopId = ""

    fun initIntent() {
        getOwner().intent.extras?.run {
            // A missing key yields an empty string.
            mShopId = getString(ProductSelectActivity.UI_PARAM_SHOP_ID_KEY, "")
        }
    }

    fun initUI() {
        initIntent()
        getOwner().run {
            // Sets the title text and makes the back button finish the activity.
            findViewById<TextView>(R.id.tv_title).text = "选择提货人"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.tv_consigneer_bottom_add).setOnClickListener {
                // Opens the add/edit screen with only the shop id, so no consignee is passed for
                // editing.
                getOwner().startActivity<ConsigneerAddEditActivity>(ProductSelectActivity.UI_PARAM_SHOP_ID_KEY to mShopId)
            }
        }

        initSwipeToLoadLayout()
    }

    /**
     * A refresh ignores the passed request and restarts from page 1 through findConsigneerList.
     */
    override fun doRequest(): ((mRequest: FindConsigneerListRequest) -> Unit)? = { mRequest ->
        findConsigneerList()
    }


    /**
     * Load-more stamps the shop id on the request it is given and sends it with its paging fields
     * unchanged.
     */
    override fun doLoadMore(): ((mRequest: FindConsigneerListRequest) -> Unit)? = { mRequest ->
        mRequest.dealerId = mShopId
        getMVM().findConsigneerList(mRequest)
    }

    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            /**
             * True when the recycler has no adapter or the adapter's mData is empty, for example
             * before the first page arrives or after an empty page 1.
             */
            override fun isDisplay(): Boolean {
                val mData = getOwner().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).run {
                    if (adapter != null) getOwner()
                            .findViewById<LoadMoreRecyclerView>(R.id.swipe_target).let {

                                val adapter = it.adapter as ConsigneerSelectItemAdapter
                                adapter.mData
                            }
                    else ArrayList<FindConsigneerData>()
                }
                return mData.isEmpty()
            }
        }
    }

    fun findConsigneerList() {
        // Each call starts again at page 1 and builds a new request carrying only the dealer id.
        mRequest.pageNum = 1
        val request = FindConsigneerListRequest()
        request.dealerId = mShopId
        getMVM().findConsigneerList(request)
    }
}
