package com.teldalia.easydealer.order.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.order.bean.enum_.OrderState
import com.teldalia.easydealer.order.bean.enum_.OrderType
import com.teldalia.easydealer.order.bean.request.OrderCountRequest
import com.teldalia.easydealer.order.bean.request.OrderListRequest
import com.teldalia.easydealer.order.bean.result.OrderListData
import com.teldalia.easydealer.order.view.adapter.OrderItemAdapter
import com.teldalia.easydealer.order.vm.OrderViewModel
import com.teldalia.easydealer.product.bean.enum_.WarehouseType

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Order-management screen: warehouse tabs, state tabs and a keyword search all feed the shared
 * mRequest before reloading the list.
 */
class OrderActivityUI:BasePageAnkoComponentUI<OrderViewModel,OrderActivity,OrderListRequest>() {

    var lastSelectView: TextView? = null
    var warehouseType=WarehouseType.HOSTING.value
    var orderType = OrderType.销售单.value

    var orderCountRequest=OrderCountRequest()

    /**
     * The lambda's request argument is ignored; orderList always sends mRequest.
     */
    override fun doRequest(): (request: OrderListRequest) -> Unit = {
        orderList()
    }

    /**
     * Load-more sends the same mRequest as a refresh.
     */
    override fun doLoadMore(): (request: OrderListRequest) -> Unit = {
        orderList()
    }

    override fun createYjpView(ui: AnkoContext<OrderActivity>): View {
        return  ui.run {
            val view=LayoutInflater.from(ctx).inflate(R.layout.activity_order_layout,null)
            // The view is added to the AnkoContext before initUI, because initUI looks up every
            // view through owner.findViewById.
            AnkoInternals.addView(this, view)
            initUI()
            this.view
        }
    }

    fun initUI() {

        // Intent extras are read first, so orderType and warehouseType fall back to the sale-order
        // and hosting defaults only when absent.
        initIntent()


        owner.findViewById<TextView>(R.id.tv_title).text = "订单管理"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {

            owner.finish()
        }

        owner.findViewById<TextView>(R.id.tv_order_hosting_warehouse).isSelected=warehouseType==WarehouseType.HOSTING.value
        owner.findViewById<TextView>(R.id.tv_order_self_warehouse).isSelected=warehouseType!=WarehouseType.HOSTING.value
        owner.findViewById<TextView>(R.id.tv_order_hosting_warehouse).setOnClickListener {
            // Tapping this tab selects it and always sets the other tab to the opposite state.
            it.isSelected=true
            owner.findViewById<TextView>(R.id.tv_order_self_warehouse).isSelected=!it.isSelected
            // warehouseType is set on the request and the adapter before the reload, so both the
            // list and the count observer see the new value.
            warehouseType=WarehouseType.HOSTING.value
            mRequest.warehouseType=warehouseType
            mRequest.pageNum = 1
            (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as OrderItemAdapter).warehouseType=warehouseType
            orderList()
            orderCount()
        }

        owner.findViewById<TextView>(R.id.tv_order_self_warehouse).setOnClickListener {
            it.isSelected=true
            owner.findViewById<TextView>(R.id.tv_order_hosting_warehouse).isSelected=!it.isSelected
            warehouseType=WarehouseType.SELFT.value
            mRequest.pageNum = 1
            mRequest.warehouseType=warehouseType
            (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as OrderItemAdapter).warehouseType=warehouseType
            orderList()
            orderCount()
        }

        //销售单
        owner.findViewById<LinearLayout>(R.id.ll_sale_order).visibility=View.VISIBLE
        //换货退货单
        owner.findViewById<LinearLayout>(R.id.ll_return_order).visibility=View.GONE
        //销售单分类
         getStockByState(owner.findViewById(R.id.tv_sale_order_all_menu))
         owner.findViewById<TextView>(R.id.tv_sale_order_all_menu).setOnClickListener {
             mRequest.state = OrderState.全部.value
             // Resetting to page 1 makes the next result replace the list instead of being
             // appended to the old filter's rows.
             mRequest.pageNum = 1
             handleTab()
             orderList()
         }
         owner.findViewById<TextView>(R.id.tv_sale_order_wait_menu).setOnClickListener {
             mRequest.state = OrderState.待入库.value
             mRequest.pageNum = 1
             handleTab()
             orderList()
         }
         owner.findViewById<TextView>(R.id.tv_sale_order_deliver_menu).setOnClickListener {
             mRequest.state = OrderState.配送中.value
             mRequest.pageNum = 1
             handleTab()
             orderList()
         }
         owner.findViewById<TextView>(R.id.tv_sale_order_settle_menu).setOnClickListener {
             mRequest.state = OrderState.已完成.value
             mRequest.pageNum = 1
             handleTab()
             orderList()
         }
         owner.findViewById<TextView>(R.id.tv_sale_order_complete_menu).setOnClickListener {
             mRequest.state = OrderState.分账完成.value
             mRequest.pageNum = 1
             handleTab()
             orderList()
         }
         owner.findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher{
             override fun afterTextChanged(s: Editable) {
                // Typing only stores the key and sends no request, so later tab changes and
                // refreshes also search with whatever text is in the box.
                mRequest.searchKey= s.toString()
             }

             override fun beforeTextChanged(
                 s: CharSequence,
                 start: Int,
                 count: Int,
                 after: Int
             ) {
             }

             override fun onTextChanged(
                 s: CharSequence,
                 start: Int,
                 before: Int,
                 count: Int
             ) {
             }

         })
         owner.findViewById<TextView>(R.id.tx_search).setOnClickListener {
                // The key is read again from the field, so the search uses the current text even
                // if the watcher has not stored it.
                mRequest.searchKey= owner.findViewById<EditText>(R.id.ed_search).text.toString()
                mRequest.pageNum = 1
                orderList()
                owner.hintKeyBoard()
         }


        initSwipeToLoadLayout()
    }

    /**
     * Highlights the tab matching mRequest.state. A null state highlights the all tab; a state
     * matching none of the four listed leaves the highlight unchanged.
     */
    fun handleTab() {

        if (mRequest.state==null){

            getStockByState(owner.findViewById(R.id.tv_sale_order_all_menu))

        }else{

            val state=mRequest.state
            if (state==OrderState.待入库.value){
                getStockByState(owner.findViewById(R.id.tv_sale_order_wait_menu))
            }else if (state==OrderState.配送中.value){
                getStockByState(owner.findViewById(R.id.tv_sale_order_deliver_menu))
            }else if (state==OrderState.已完成.value){
                getStockByState(owner.findViewById(R.id.tv_sale_order_settle_menu))
            }else if (state==OrderState.分账完成.value){
                getStockByState(owner.findViewById(R.id.tv_sale_order_complete_menu))
            }

        }


    }

    override fun initData() {

        // Lists start unfiltered by state until a tab is chosen.
        mRequest.state=OrderState.全部.value
        mRequest.warehouseType=warehouseType

        val tips = true

        // One observer handles loading, result, re-login and error for the order list; the count
        // observer below mirrors it.
        mVM.orderListResult.observe(owner, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    handleStockListResult(
                        state.data.dataList?.toMutableList()?: arrayListOf()
                    )
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing=false
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadingMore=false
                    // this error code requires logging in again
                    if (tips && state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        mVM.orderCountResult.observe(owner, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    val tvWaitReceiveDot=owner.findViewById<TextView>(R.id.tv_sale_order_wait_unread)

                    // The badge count is chosen from the result by the current warehouseType,
                    // which the warehouse tabs set before calling orderCount.
                    val count=if (warehouseType==WarehouseType.HOSTING.value) state.data.custodyCount else state.data.ownCount

                    tvWaitReceiveDot.visibility=if (count != 0) View.VISIBLE else View.GONE

                    // A null count gives blank text; visibility is decided separately above, so a
                    // null count still leaves the dot visible.
                    tvWaitReceiveDot.text=if (count != null) "$count" else ""

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // this error code requires logging in again
                    if (tips && state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

    }

    fun initIntent() {

        owner.intent.extras?.let {
            orderType = it.getInt(OrderActivity.UI_PARAM_ORDER_TYPE_KEY, OrderType.销售单.value)
            warehouseType = it.getInt(OrderActivity.UI_PARAM_WAREHOUSE_KEY, WarehouseType.HOSTING.value)
        }

    }

    fun handleStockListResult(result:MutableList<OrderListData>){

        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing=false
        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadingMore=false

        // A page of exactly 10 items, or an empty one, leaves load-more enabled; any other size
        // turns it off. Both swipe indicators are cleared first so neither spinner stays up after
        // a result.
        if (result.size==10||result.isNullOrEmpty()){
            owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadMoreEnabled=true
        }else{
            owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadMoreEnabled=false
        }

        (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as OrderItemAdapter).let {

            it.warehouseType=warehouseType
            it.itemClickListener=object :OnItemClickListener<OrderListData> {
                override fun onItemClick(data: OrderListData, position: Int) {
                }
            }
            it.orderAction = object : OrderItemAdapter.OrderAction{
                override fun changeLogistics(data: OrderListData) {
                }

                override fun deliver(data: OrderListData) {
                }

            }

            // Page 1 replaces the adapter's data; later pages are appended, and an empty later
            // page leaves the list as it was.
            if (mRequest.pageNum==1){
                it.setData(result)
            }else{
                if (result.isNotEmpty()){
                    it.addData(result)
                }
            }
        }
        // Runs after the adapter is updated, so the empty check sees the new data.
        owner.emptyHelper?.handle()

    }

    fun getStockByState(tvState:TextView){

        // Reselecting the current tab changes nothing; otherwise the previous tab is reset to the
        // default colour before the new one is highlighted.
        if (tvState==lastSelectView){
            return
        }
        lastSelectView?.setTextColor(Color.parseColor("#333333"))
        tvState.setTextColor(Color.parseColor("#2F80FB"))
        lastSelectView=tvState

    }

    /**
     * Reports the list as empty when the adapter is missing or has no data; the empty-state helper
     * relies on this.
     */
    fun getDisplayHandler(): DisplayHandler {

        return object : DisplayHandler{
            override fun isDisplay(): Boolean {
                val data = if (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null)
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as OrderItemAdapter).mData
                else arrayListOf()

                return  data.isEmpty()
            }
        }

    }

    fun orderList(){
        mVM.orderList(mRequest)

    }

    fun orderCount(){

        mVM.orderCount(orderCountRequest)

    }

}
