/*
 * Builds the payment-record screen with Anko and turns the view model's arrears-list state into UI
 * changes. createYjpView inflates the layout and wires the title, back button and swipe layout.
 * initData then observes appletsArrearsList and, depending on the state, shows the loading dialog,
 * stops the spinners, fills or extends the adapter, or reports the error. The refresh and
 * load-more callbacks and the activity's onResume all send the shared mRequest to the same
 * view-model call, so the request's pageNum decides whether the results replace the list or are
 * added to it.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.base.widget.RecycleViewDivider
import com.teldalia.easydealer.personal.bean.request.AppletsArrearsRequest
import com.teldalia.easydealer.personal.bean.request.UpdateStaffStateRequest
import com.teldalia.easydealer.personal.view.adapter.PaymentRecordAdapter
import com.teldalia.easydealer.personal.vm.PaymentRecordListViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class PaymentRecordListActivityUI : BasePageAnkoComponentUI<PaymentRecordListViewModel, PaymentRecordListActivity, AppletsArrearsRequest>() {
    var updateStaffStateRequest: UpdateStaffStateRequest = UpdateStaffStateRequest()


    /**
     * Refresh and load-more issue the identical call, so which page comes back depends only on the
     * pageNum the request carries.
     */
    override fun doRequest(): ((mRequest: AppletsArrearsRequest) -> Unit) = { request ->
        mVM.appletsArrears(request)
    }

    override fun doLoadMore(): ((mRequest: AppletsArrearsRequest) -> Unit) = {
        mVM.appletsArrears(it)
    }

    override fun createYjpView(ui: AnkoContext<PaymentRecordListActivity>): View {
        with(ui) {
            include<View>(R.layout.activity_payment_record_list) {}
            initUI()
        }
        return ui.view
    }

    override fun initData() {
        // owner is cast to BaseActivity so the observer can reach the loading dialog, the layout
        // switches and reLogin.
        val activity = owner as BaseActivity<*, *>
        val tips: Boolean? = true
        mVM.appletsArrearsList.observe(activity, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val refreshLayout =
                        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                    refreshLayout.isRefreshing = false
                    refreshLayout.isLoadingMore = false
                    val swipeLayout =
                        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                    val data = state.data.pageList?.dataList ?: ArrayList()
                    swipeLayout.isRefreshing = false
                    swipeLayout.isLoadingMore = false
                    // Load-more stays enabled only when a full page of 10 rows came back or the
                    // page was empty. For example, 10 rows keep it on and 7 rows turn it off.
                    swipeLayout.isLoadMoreEnabled = data.size == 10 || data.isEmpty()
                    val rv =
                        owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                    // The divider is added only once, because without this check each successful
                    // load would stack another decoration.
                    if (rv.itemDecorationCount == 0) {
                        rv.addItemDecoration(
                            RecycleViewDivider(
                                owner as Context,
                                LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#BBBBBB")
                            )
                        )
                    }
                    val adapter = rv.adapter as PaymentRecordAdapter
                    // Page 1 replaces the adapter contents, while later pages are appended. An
                    // empty later page leaves the list unchanged.
                    if (mRequest.pageNum != 1) {
                        if (data.isNotEmpty()) {
                            adapter.addData(data)
                        }
                    } else {
                        adapter.setData(data)
                    }
                    // This runs after the adapter update so that the display handler sees the new
                    // row count.
                    owner.getEmptyHelper()?.handle()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> activity.reLogin()
                is VmState.Error -> {
                    // The spinners are stopped in every error case, including the re-login branch.
                    val errorSwipeLayout =
                        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                    errorSwipeLayout.isRefreshing = false
                    errorSwipeLayout.isLoadingMore = false
                    // 该错误码需要重新登录
                    if (tips == true && state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initUI() {
        with(owner) {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = "欠款记录"
            val ivBack = findViewById<ImageView>(R.id.layout_back)
            ivBack.setOnClickListener {
                // 返回上一个页面
                this@PaymentRecordListActivityUI.owner.finish()
            }
        }
        initSwipeToLoadLayout()
    }

    /**
     * Reports the screen as empty when the recycler view has no adapter yet or the adapter's mData
     * is empty. The activity passes this handler to its EmptyHelper.
     */
    fun getDisplayHandler() = object : DisplayHandler {
        override fun isDisplay(): Boolean {
                val rv =
                    owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                val data = if (rv.adapter != null) (rv.adapter as PaymentRecordAdapter).mData else ArrayList()
                return data.isEmpty()
            }

    }


    /**
     * Sends mRequest exactly as it stands, so callers set pageNum first, as the activity's
     * onResume does with 1.
     */
    fun appletsArrears() {
        mVM.appletsArrears(mRequest)
    }

}
