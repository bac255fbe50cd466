/*
 * Inflates the employee list layout, splits employees into two tabs by state, and observes two
 * view-model streams: the list query and the staff state update. A tab change or a resume writes
 * state and pageNum into mRequest and calls myEmployee, and the Success branch then either
 * replaces or appends adapter rows depending on pageNum. The on and off buttons on a row fill the
 * shared updateStaffStateRequest and send it. Once that update succeeds, the list is queried again
 * from page 1. initUI looks views up by id on the owner, so it runs only after the layout has been
 * added in createYjpView.
 */
package com.teldalia.easydealer.personal.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.androidkun.xtablayout.XTabLayout
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.personal.bean.request.MyEmployeeRequest
import com.teldalia.easydealer.personal.bean.request.UpdateStaffStateRequest
import com.teldalia.easydealer.personal.bean.result.MyEmployeeData
import com.teldalia.easydealer.personal.view.adapter.EmployeeListItemAdapter
import com.teldalia.easydealer.personal.vm.EmployeeListViewModel
import com.teldalia.easydealer.product.bean.enum_.EmployeeState
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

class EmployeeListActivityUI : BasePageAnkoComponentUI<EmployeeListViewModel, EmployeeListActivity, MyEmployeeRequest>(), XTabLayout.OnTabSelectedListener {
    /**
     * One request object is reused for every toggle, and its staffId and state are overwritten
     * before each send.
     */
    var updateStaffStateRequest: UpdateStaffStateRequest = UpdateStaffStateRequest()

    /**
     * Refresh and load-more run the same query, so the page that comes back depends only on
     * mRequest.pageNum.
     */
    override fun doRequest(): (mRequest: MyEmployeeRequest) -> Unit {
        return { mVM.myEmployee(it) }
    }

    override fun doLoadMore(): (mRequest: MyEmployeeRequest) -> Unit {
        return { mVM.myEmployee(it) }
    }

    override fun createYjpView(ui: AnkoContext<EmployeeListActivity>): View {
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent and then attached through AnkoInternals.addView.
        val view = inflater.inflate(R.layout.activity_employee_list, null)
        AnkoInternals.addView(ui, view)
        // Must follow addView, because initUI finds its views through the owner's findViewById.
        initUI()
        return ui.view
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {

    }

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // Tab tags are the Int values of EmployeeState set in initUI, so the tag becomes the state
        // filter.
        mRequest.state = tab?.tag as Int
        // A new filter starts again at page 1 so the old tab's rows are replaced, not appended to.
        mRequest.pageNum = 1
        myEmployee();
    }

    override fun initData() {
        val activity = owner as BaseActivity<*, *>
        // tips is always true, so the error-code check below applies on every Error.
        val tips = true
        mVM.myEmployeeDataList.observe(activity as LifecycleOwner,
            Observer { state ->
                when (state) {
                    is VmState.Loading -> {
                        activity.showLoadingDialog("加载中")
                        activity.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val data = state.data
                        owner.findViewById<SwipeToLoadLayout>(
                            R.id.swipeToLoadLayout
                        )
                            .isRefreshing = false
                        owner.findViewById<SwipeToLoadLayout>(
                            R.id.swipeToLoadLayout
                        )
                            .isLoadingMore = false
                        // A null list is treated as empty, which disables neither replace nor the
                        // empty-view check.
                        var dataList = data.dataList ?: mutableListOf()
                        val swipeToLoadLayout =
                            owner.findViewById<SwipeToLoadLayout>(
                                R.id.swipeToLoadLayout
                            )
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // Load-more stays on when a page came back full (10 rows) or empty; for
                        // example, a page of 7 rows turns it off.
                        swipeToLoadLayout.isLoadMoreEnabled = dataList.size == 10 || dataList.isEmpty()
                        val adapter =
                            owner.findViewById<LoadMoreRecyclerView>(
                                R.id.swipe_target
                            )
                                .adapter as EmployeeListItemAdapter
                        // The getter builds a new listener, and it is reattached on every
                        // successful load.
                        adapter.employeeClickListener = itemClickListener
                        // Page 1 replaces all rows, while later pages append and skip empty
                        // batches so nothing changes at the end of the list.
                        if (mRequest.pageNum?.toInt() == 1) {
                            adapter.setData(dataList)
                        } else {
                            if (!dataList.isEmpty()) adapter.addData(dataList)
                        }
                        // Re-evaluates the empty view now that the adapter's rows have changed.
                        owner.emptyHelper?.handle()
                        activity.dismissLoadingDialog()
                        activity.showSuccessLayout()
                    }
                    is VmState.TokenError -> activity.reLogin()
                    is VmState.Error -> {
                        val swipeToLoadLayout =
                            (owner as EmployeeListActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                        swipeToLoadLayout.isRefreshing = false
                        swipeToLoadLayout.isLoadingMore = false
                        // error code 100102009 also forces a new login
                        if (tips && state.error.errorMsg == "100102009") {
                            activity.reLogin()
                        } else {
                            // For any other error, the message is shown, the dialog is closed, and
                            // the activity's error hook re-checks the empty view.
                            activity.showToast(state.error.errorMsg)
                            activity.dismissLoadingDialog()
                            activity.showErrorLayout(state.error.errorMsg)
                        }
                    }
                }
            })

        // Observes the result of enabling or disabling a staff member.
        mVM.updateStaffStateData.observe(activity as LifecycleOwner,
            Observer { state ->
                when (state) {
                    is VmState.Loading -> {
                        activity.showLoadingDialog("加载中")
                        activity.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        state.data
                        toast("操作成功！")
                        // Re-queries from page 1 so the list is replaced and reflects the changed
                        // state.
                        mRequest.pageNum = 1
                        // Re-queries with the current tab's state filter, so a toggled employee
                        // drops out of this tab.
                        myEmployee()
                        activity.dismissLoadingDialog()
                        activity.showSuccessLayout()
                    }
                    is VmState.TokenError -> activity.reLogin()
                    is VmState.Error -> {
                        // Uses the same error code and re-login rule as the list observer.
                        if (tips && state.error.errorMsg == "100102009") {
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

    /**
     * Every callback reads the tapped row's data; on and off differ only in the state value they
     * send.
     */
    val itemClickListener: EmployeeListItemAdapter.EmployeeClickListener
        get() = object : EmployeeListItemAdapter.EmployeeClickListener {
            override fun on(data: MyEmployeeData) {
                // The staff is identified by userRealerRelationId, and state 1 is sent for on and
                // 0 for off.
                updateStaffStateRequest.staffId = data.userRealerRelationId
                updateStaffStateRequest.state = 1;
                updateSequence()
            }

            override fun off(data: MyEmployeeData) {
                updateStaffStateRequest.staffId = data.userRealerRelationId
                updateStaffStateRequest.state = 0;
                updateSequence()
            }

            override fun toDetail(data: MyEmployeeData) {
                // Opens the add screen with the row under the key "employee", whereas the bottom
                // add button opens it with no extra.
                owner.startActivity<EmployeeAddActivity>("employee" to data)
            }

        }

    fun initUI() {
        val owner = this.owner as EmployeeListActivity
        owner.findViewById<TextView>(R.id.tv_title).text = "我的员工"
        owner.findViewById<ImageView>(R.id.layout_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@EmployeeListActivityUI.owner.finish()
                }
            })
        // The safe call skips tab setup when the layout has no tab view.
        owner.findViewById<XTabLayout>(R.id.xt_tab_employee_layout)?.apply {
            addTab(newTab().setTag(EmployeeState.启用.value).setText("已启用"))
            addTab(newTab().setTag(EmployeeState.停用.value).setText("已停用"))
            this.addOnTabSelectedListener(this@EmployeeListActivityUI)
            // The listener is registered before this select, so selecting tab 0 can go through
            // onTabSelected.
            getTabAt(0)?.select()
        }
        owner.findViewById<LinearLayout>(R.id.tv_bottom_add_employee)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    owner.startActivity<EmployeeAddActivity>()
                }
            })
        initSwipeToLoadLayout()
        // Sets the first tab's filter directly, so the first query from onResume filters by it
        // even if no tab event fired.
        mRequest.state = EmployeeState.启用.value
    }

    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                // The handler returns true when the adapter has no rows, and also when no adapter
                // is attached yet, since the fallback list is empty.
                var adapter =
                    owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as EmployeeListItemAdapter?
                return if (adapter != null) adapter.mData.isEmpty()
                else mutableListOf<MyEmployeeData>().isEmpty()
            }
        }
    }

    /**
     * Sends mRequest as it currently stands, with whatever state and pageNum the caller last set.
     */
    fun myEmployee() {
        mVM.myEmployee(mRequest)
    }

    /**
     * Sends the shared update request, so staffId and state must already be filled in by a row
     * callback.
     */
    fun updateSequence() {
        mVM.updateStaffState(updateStaffStateRequest)
    }
}
