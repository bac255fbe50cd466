package com.teldalia.easydealer.order.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.teldalia.easydealer.order.bean.request.ReturnListRequest
import com.teldalia.easydealer.order.bean.result.ReturnListData
import com.teldalia.easydealer.order.view.adapter.ReturnItemAdapter
import com.teldalia.easydealer.order.vm.ReturnViewModel
import com.teldalia.easydealer.product.bean.enum_.WarehouseType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.textColor

class ReturnActivityUI : BasePageAnkoComponentUI<ReturnViewModel, ReturnActivity, ReturnListRequest>() {

  var lastSelectView: TextView? = null

  var warehouseType: Int = WarehouseType.HOSTING.value

  var orderType: Int = OrderType.退货单.value

  var orderCountRequest = OrderCountRequest()

  override fun createYjpView(ui: AnkoContext<ReturnActivity>): View {
    // The layout must be included before initUI, which looks up every view from it.
    ui.include<View>(R.layout.activity_order_layout)
    initUI()
    return ui.view
  }

  override fun doRequest(): (ReturnListRequest) -> Unit {
    // The lambda's argument is ignored; orderList always sends the shared mRequest.
    return {
      orderList()
    }
  }

  override fun doLoadMore(): (ReturnListRequest) -> Unit {
    return {
      orderList()
    }
  }

  fun initUI() {
    initIntent()
    getOwner().findViewById<TextView>(R.id.tv_title).run {
      text = "退货单管理"
    }
    getOwner().findViewById<ImageView>(R.id.layout_back).run {
      setOnClickListener {
        getOwner().finish()
      }
    }
    getOwner().findViewById<TextView>(R.id.tv_order_hosting_warehouse).run {
      isSelected = warehouseType == WarehouseType.HOSTING.value
      setOnClickListener {
        // The two warehouse tabs are kept in opposite selected states. The adapter gets the type
        // too, and both the list and the badge count are reloaded for it.
        isSelected = true
        getOwner().findViewById<TextView>(R.id.tv_order_self_warehouse).apply {
          isSelected = !this@run.isSelected
        }
        warehouseType = WarehouseType.HOSTING.value
        mRequest.warehouseType = warehouseType
        mRequest.pageNum = 1
        getOwner().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).run {
          (adapter as ReturnItemAdapter).warehouseType = warehouseType
        }
        orderList()
        orderCount()
      }
    }

    getOwner().findViewById<TextView>(R.id.tv_order_self_warehouse).run {
      isSelected = warehouseType == WarehouseType.SELFT.value
      setOnClickListener {
        isSelected = true
        getOwner().findViewById<TextView>(R.id.tv_order_hosting_warehouse).apply {
          isSelected = !this@run.isSelected
        }
        warehouseType = WarehouseType.SELFT.value
        mRequest.warehouseType = warehouseType
        mRequest.pageNum = 1
        getOwner().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).run {
          (adapter as ReturnItemAdapter).warehouseType = warehouseType
        }
        orderList()
        orderCount()
      }
    }
    getOwner().findViewById<LinearLayout>(R.id.ll_sale_order).visibility = View.GONE
    getOwner().findViewById<LinearLayout>(R.id.ll_return_order).visibility = View.VISIBLE
    getStockByState(getOwner().findViewById(R.id.tv_return_order_all_menu))

    getOwner().findViewById<TextView>(R.id.tv_return_order_all_menu).setOnClickListener {
      // Resetting to page 1 makes the reply replace the list rather than append to it.
      mRequest.returnState = OrderState.全部.value
      mRequest.pageNum = 1
      handleTab()
      orderList()
    }

    getOwner().findViewById<RelativeLayout>(R.id.rl_return_order_wait_menu).setOnClickListener {
      mRequest.returnState = OrderState.退货待审核.value
      mRequest.pageNum = 1
      handleTab()
      orderList()
    }

    getOwner().findViewById<TextView>(R.id.tv_return_order_return_menu).setOnClickListener {
      mRequest.returnState = OrderState.退货中.value
      mRequest.pageNum = 1
      handleTab()
      orderList()
    }

    getOwner().findViewById<TextView>(R.id.tv_return_order_settle_menu).setOnClickListener {
      mRequest.returnState = OrderState.退货分账.value
      mRequest.pageNum = 1
      handleTab()
      orderList()
    }

    getOwner().findViewById<TextView>(R.id.tv_return_order_complete_menu).setOnClickListener {
      mRequest.returnState = OrderState.审核完成.value
      mRequest.pageNum = 1
      handleTab()
      orderList()
    }

    getOwner().findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      }

      // Keeps searchKey in step with the field, so later refreshes and page loads also use the
      // typed text without pressing search.
      override fun afterTextChanged(s: Editable) {
        mRequest.searchKey = s.toString()
      }
    })

    getOwner().findViewById<TextView>(R.id.tx_search).setOnClickListener {
      mRequest.searchKey = getOwner().findViewById<EditText>(R.id.ed_search).text.toString()
      mRequest.pageNum = 1
      orderList()
      getOwner().hintKeyBoard()
    }

    initSwipeToLoadLayout()
  }

  fun handleTab() {
    // A null state highlights the "all" tab. A state not matched below leaves the current
    // highlight unchanged.
    if (mRequest.returnState == null) {
      getStockByState(getOwner().findViewById(R.id.tv_return_order_all_menu))
      return
    }
    when (mRequest.returnState) {
      OrderState.退货待审核.value -> {
        getStockByState(getOwner().findViewById(R.id.tv_return_order_wait_menu))
      }
      OrderState.退货中.value -> {
        getStockByState(getOwner().findViewById(R.id.tv_return_order_return_menu))
      }
      OrderState.退货分账.value -> {
        getStockByState(getOwner().findViewById(R.id.tv_return_order_settle_menu))
      }
      OrderState.审核完成.value -> {
        getStockByState(getOwner().findViewById(R.id.tv_return_order_complete_menu))
      }
    }
  }

  override fun initData() {
    // The first request lists every return state.
    mRequest.returnState = OrderState.全部.value
    mVM.returnListResult.observe(getOwner(), Observer {
      when (it) {
        is VmState.Loading -> {
          getOwner().showLoadingDialog("加载中")
          getOwner().showLoadingLayout()
        }
        is VmState.Success -> {
          // A null dataList is treated as an empty page.
          handleStockListResult(it.data.dataList?.toMutableList() ?: mutableListOf())
          getOwner().dismissLoadingDialog()
          getOwner().showSuccessLayout()
        }
        is VmState.TokenError -> {
          getOwner().reLogin()
        }
        is VmState.Error -> {
          getOwner().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
            isRefreshing = false
            isLoadingMore = false
          }
          // This error message value is handled like a token error: the user is sent to log in
          // again instead of seeing the error.
          if (it.error.errorMsg == "100102009") {
            getOwner().reLogin()
          } else {
            getOwner().showToast(it.error.errorMsg)
            getOwner().dismissLoadingDialog()
            getOwner().showErrorLayout(it.error.errorMsg)
          }
        }
      }
    })
    mVM.returnCountResult.observe(getOwner(), Observer {
      when (it) {
        is VmState.Loading -> {
          getOwner().showLoadingDialog("加载中")
          getOwner().showLoadingLayout()
        }
        is VmState.Success -> {
          val data = it.data
          getOwner().findViewById<TextView>(R.id.tv_return_order_wait_unread).run {
            // The badge shows the count for the current warehouse type. It is hidden only for an
            // exact 0, so a null count leaves it visible with empty text.
            val count = if (warehouseType == WarehouseType.HOSTING.value) data.custodyCount else data.ownCount
            visibility = if (count == 0) View.GONE else View.VISIBLE
            text = if (warehouseType == WarehouseType.HOSTING.value) {
              data.custodyCount?.toString() ?: ""
            } else {
              data.ownCount?.toString() ?: ""
            }
          }

          getOwner().dismissLoadingDialog()
          getOwner().showSuccessLayout()
        }
        is VmState.TokenError -> {
          getOwner().reLogin()
        }
        is VmState.Error -> {
          if (it.error.errorMsg == "100102009") {
            getOwner().reLogin()
          } else {
            getOwner().showToast(it.error.errorMsg)
            getOwner().dismissLoadingDialog()
            getOwner().showErrorLayout(it.error.errorMsg)
          }
        }
      }
    })
  }

  fun initIntent() {
    val bundle = getOwner().intent.extras
    // Without extras, warehouseType keeps its hosting default; without the key, getInt also falls
    // back to hosting.
    bundle?.apply {
      warehouseType = getInt(OrderActivity.UI_PARAM_WAREHOUSE_KEY, WarehouseType.HOSTING.value)
      mRequest.warehouseType = warehouseType
    }
  }

  fun handleStockListResult(orderList: MutableList<ReturnListData>) {
    getOwner().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
      isRefreshing = false
    }
    getOwner().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
      isLoadingMore = false
    }

    getOwner().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
      isRefreshing = false
      isLoadingMore = false
      // Load more stays enabled only when this page held exactly 10 rows or none; any other size,
      // such as 7, turns it off.
      isLoadMoreEnabled = orderList.size == 10 || (orderList.isEmpty())
    }

    val adapter = getOwner().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ReturnItemAdapter
    adapter.run {
      warehouseType = this@ReturnActivityUI.warehouseType
      setItemClickListener(object : OnItemClickListener<ReturnListData> {
        override fun onItemClick(data: ReturnListData, position: Int) {
        }
      })
      returnAction = object : ReturnItemAdapter.ReturnAction {
        override fun allow(data: ReturnListData) {
        }

        override fun reject(data: ReturnListData) {
        }

        override fun complete(data: ReturnListData) {
        }

        override fun fail(data: ReturnListData) {
        }
      }
    }

    // Page 1 replaces the list, which is why every tab click resets pageNum first. Later pages
    // append, and an empty later page leaves the list unchanged.
    when (mRequest.pageNum) {
      1 -> {
        adapter.setData(orderList)
      }
      else -> {
        if (orderList.isNotEmpty()) {
          adapter.addData(orderList)
        }
      }
    }

    getOwner().emptyHelper?.handle()
  }

  // Highlights the selected state tab and resets the previous one
  fun getStockByState(stateView: TextView) {
    // Reselecting the same tab changes nothing. Otherwise the previous tab goes back to the
    // default colour before the new one is highlighted.
    if (stateView == lastSelectView) {
      return
    }

    lastSelectView?.apply {
      setTextColor(Color.parseColor("#333333"))
    }
    stateView.textColor = Color.parseColor("#2F80FB")
    lastSelectView = stateView
  }

  fun getDisplayHandler(): DisplayHandler {
    return object : DisplayHandler {
      override fun isDisplay(): Boolean {
        // The empty view shows when the adapter has no rows or no adapter is attached.
        return getOwner().findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter?.let {
          (it as ReturnItemAdapter).mData.isEmpty()
        } ?: run {
          true
        }
      }
    }
  }

  fun orderList() {
    mVM.returnList(mRequest)
  }

  fun orderCount() {
    mVM.returnCount(orderCountRequest)
  }

}
