/*
 * Builds the inventory-change list screen from an XML layout. It copies the shop, warehouse and
 * specification from the intent extras into flowDetailRequest before any query runs. It observes
 * the view model's flowDetailResult and turns each state into a loading dialog, list content, a
 * re-login or an error toast. The paging callbacks copy the base request's page number into
 * flowDetailRequest and then call flowDetail. createYjpView calls initUI, and initUI calls
 * initIntent, so the filters are in place by the time onResume asks for data.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.FlowDetailRequest
import com.teldalia.easydealer.product.bean.result.FlowDetailData
import com.teldalia.easydealer.product.view.adapter.InventoryChangesItemAdapter
import com.teldalia.easydealer.product.vm.InventoryChangesViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 *<br></br> 库存变动ui类
 */
class InventoryChangesActivityUI: BasePageAnkoComponentUI<InventoryChangesViewModel, InventoryChangesActivity, FlowDetailRequest>(){

    /**
     * 查询条件
     */
    var flowDetailRequest: FlowDetailRequest = FlowDetailRequest()

    override fun initData() {
        //加载列表数据
        val activity = owner as BaseActivity<*, *>
        // The observer is bound to the activity's lifecycle, so updates arrive only while the
        // activity is active.
        mVM.flowDetailResult.observe(activity as LifecycleOwner, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val dataList: List<FlowDetailData> = state.data.dataList ?: ArrayList()
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                        isRefreshing = false
                        isLoadingMore = false
                        // Worked case: 10 rows or 0 rows leave load-more on; 7 rows turn it off.
                        isLoadMoreEnabled = dataList.size == 10 || dataList.isEmpty()
                    }
                    val adapter = owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as InventoryChangesItemAdapter
                    // Page 1 replaces the list. A later page appends only when it returned rows,
                    // so an empty last page leaves the list unchanged.
                    when (mRequest.pageNum) {
                        1 -> adapter.setData(dataList)
                        else -> if (dataList.isNotEmpty()) adapter.addData(dataList)
                    }
                    // Runs after the adapter is updated, so the display handler sees the current
                    // row count.
                    owner.getEmptyHelper()?.handle()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> activity.reLogin()
                is VmState.Error -> {
                    // Stops both spinners on error too; otherwise a failed pull or load-more would
                    // stay in its busy state.
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                        isRefreshing = false
                        isLoadingMore = false
                    }
                    // this error message means the user has to log in again
                    if (state.error.errorMsg == "100102009") {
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

    override fun createYjpView(ui: AnkoContext<InventoryChangesActivity>): View {
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent and then added through AnkoInternals. initUI runs after this
        // step because it finds views through the owner.
        val view:View = inflater.inflate(R.layout.activity_inventory_flow_list,null)
        AnkoInternals.addView(ui, view)
        initUI()
        return ui.view
    }

    fun initIntent(){
        owner.intent.extras?.run {
            // Missing strings become empty. A missing warehouse id reads as 0 and is sent as "0".
            flowDetailRequest.shopId = getString(InStockActivity.UI_PARAM_SHOP_ID_KEY,"")
            flowDetailRequest.warehouseId = getInt(InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY).toString()
            flowDetailRequest.productSpecificationId = getString(InventoryChangesActivity.UI_PARAM_SPECIFICATION_ID_KEY,"")
        }
    }

    fun initUI(){
        initIntent()
        val activity = owner
        activity.findViewById<TextView>(R.id.tv_title).setText("商品库存变动明细")
        //点击后退
        activity.findViewById<ImageView>(R.id.layout_back).setOnClickListener { activity.finish() }
        //初始化列表
        initSwipeToLoadLayout()
    }

    fun flowDetail(){
        mVM.flowDetail(flowDetailRequest)
    }

    fun getDisplayHandler(): DisplayHandler {
       return object :DisplayHandler{
           override fun isDisplay(): Boolean {
               // True when the adapter is missing or has no rows, which makes the empty view show.
               return (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as InventoryChangesItemAdapter?)?.mData?.isEmpty() ?: true
           }
       }
    }

    /**
     * Refresh and load-more behave the same: each copies the page number and queries again.
     */
    override fun doRequest(): (FlowDetailRequest) -> Unit {
        return {
            flowDetailRequest.pageNum = it.pageNum
            flowDetail()
        }
    }

    override fun doLoadMore(): (FlowDetailRequest) -> Unit {
        return {
            flowDetailRequest.pageNum = it.pageNum
            flowDetail()
        }
    }


}
