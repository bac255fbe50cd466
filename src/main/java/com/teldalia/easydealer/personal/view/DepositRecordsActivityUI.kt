/*
 * Builds the deposit-record screen and turns the view model's state stream into list updates. The
 * view is inflated from an XML layout and added to the Anko context. The title, the back button
 * and the swipe layout are set up only after the views are attached. initData observes
 * depositRecordsList with the activity as lifecycle owner and handles success, token error, error
 * and loading separately. Each request path stamps depositType 8 and state 1 onto the shared
 * request. The request's pageNum then decides whether a success replaces the list or appends to
 * it.
 */
package com.teldalia.easydealer.personal.view

import android.graphics.Color
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.DepositPageData
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.base.widget.RecycleViewDivider
import com.teldalia.easydealer.personal.bean.request.DepositRecordsRequest
import com.teldalia.easydealer.personal.bean.result.DepositRecordsShowData
import com.teldalia.easydealer.personal.view.adapter.DepositRecordsAdapter
import com.teldalia.easydealer.personal.vm.DepositRecordsViewModel
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class DepositRecordsActivityUI : BasePageAnkoComponentUI<DepositRecordsViewModel, DepositRecordsActivity, DepositRecordsRequest>() {

    /**
     * A success arrives for every page, so this flag keeps the divider decoration from being added
     * again on each load.
     */
    private var dividerAdded = false

    /**
     * Refresh and load-more set the same two filter fields before calling depositRecords. Only the
     * page number, managed by the base class, differs between them.
     */
    override fun doRequest(): ((DepositRecordsRequest) -> Unit)? = {
        it.depositType = 8
        it.state = 1
        mvm.depositRecords(it)
    }

    override fun doLoadMore(): ((DepositRecordsRequest) -> Unit)? = {
        it.depositType = 8
        it.state = 1
        mvm.depositRecords(it)
    }

    /**
     * The inflate call passes a null parent, so the layout's root params are not applied. initUI
     * must run after addView, because its findViewById lookups need the inflated views attached.
     */
    override fun createYjpView(ui: AnkoContext<DepositRecordsActivity>): View {
        val mainView =
            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                .run {
                    (this as LayoutInflater)
                        .inflate(R.layout.activity_deposit_record_list, null)
                }
        AnkoInternals.addView(ui, mainView)
        initUI()
        return ui.view
    }

    override fun initData() {
        mvm.depositRecordsList.observe(owner as BaseActivity<*, *>,
            Observer {
                when (it) {
                    is VmState.Success -> {
                        // This is an unchecked cast to a nullable page, so a null payload is
                        // allowed here. It falls through to an empty list below.
                        val depositRecordsList = it.data as DepositPageData<DepositRecordsShowData>?
                        val swipeToLoadLayout = owner.
                            findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // A missing page or missing records both become an empty list, so the size
                        // checks and adapter calls never see null.
                        val records = (depositRecordsList)?.records?.dataList ?: ArrayList()
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // Load-more stays enabled only when this batch is exactly 10 rows or
                        // empty. For example, 10 rows keeps it on, 7 rows turns it off and 0 rows
                        // keeps it on.
                        swipeToLoadLayout.isLoadMoreEnabled =
                            (records.size == 10 || (records.isNullOrEmpty()))
                        val swipeTarget =
                            owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                        if (!dividerAdded) {
                            swipeTarget.addItemDecoration(
                                RecycleViewDivider(
                                    owner as Context,
                                    0,
                                    1,
                                    Color.parseColor("#BBBBBB")
                                )
                            )
                            dividerAdded = true
                        }
                        // The cast assumes the recycler already has a DepositRecordsAdapter set.
                        // It would throw if a success arrived before the adapter was attached.
                        val adapter = swipeTarget.adapter as DepositRecordsAdapter
                        // On page 1 the rows replace the list, which also clears it when the batch
                        // is empty. On later pages, non-empty rows are appended and an empty page
                        // leaves the list unchanged.
                        if (this.mRequest.pageNum == 1) {
                            adapter.setData(records)
                        } else {
                            if (records.isNotEmpty()) {
                                adapter.addData(records)
                            }
                        }
                        // The empty check runs after the adapter update, so the display handler
                        // sees the new row count.
                        owner.emptyHelper?.handle()
                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }

                    is VmState.Error -> {
                        val swipeToLoadLayout = (owner as DepositRecordsActivity).
                            findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // A specific literal error message is treated like a token error and sends
                        // the user to re-login. Any other message is toasted, and the error layout
                        // hook is called.
                        if (true && it.error.errorMsg == "100102009") {
                            owner.reLogin()
                        } else {
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(it.error.errorMsg)
                        }
                    }

                    is VmState.Loading -> {
                        // Loading opens a blocking dialog. Only the success and non-relogin error
                        // branches dismiss it.
                        owner.showLoadingDialog("验证码发送中...")
                        owner.showLoadingLayout()
                    }
                }
            })
    }

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "保证金占用明细"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        initSwipeToLoadLayout()
    }

    /**
     * Each isDisplay call looks up the recycler again. It returns true, meaning show the empty
     * view, when there is no adapter or the adapter's mData is empty.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                val swipeTarget =
                    owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                val mData: List<DepositRecordsShowData> =
                    if (swipeTarget.adapter != null) {
                        val swipeTarget =
                            owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                        val adapter = swipeTarget.adapter as DepositRecordsAdapter

                        adapter.mData

                    } else {

                        ArrayList<DepositRecordsShowData>()
                    }

                return mData.isEmpty()
            }

        }
    }

    /**
     * Uses the shared mRequest with whatever pageNum it currently holds, so callers set the page
     * first. The activity's onResume sets it to 1.
     */
    fun depositRecords() {
        this.mRequest.depositType = 8
        this.mRequest.state = 1
        mvm.depositRecords(this.mRequest)
    }
}
