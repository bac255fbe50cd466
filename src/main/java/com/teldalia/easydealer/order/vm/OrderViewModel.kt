/*
 * Backs order screens with four requests against OrderRepository: a paged order list, a paged
 * return list, a paged purchase list and an order count. Each public method hands one repository
 * call and its own LiveData to launchVmRequest. Only the matching method writes each holder, so
 * the calls don't depend on each other and may run in any order. A screen that shows several of
 * these observes each result separately.
 */
package com.teldalia.easydealer.order.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.order.bean.request.OrderCountRequest
import com.teldalia.easydealer.order.bean.request.OrderListRequest
import com.teldalia.easydealer.order.bean.request.PurchaseListRequest
import com.teldalia.easydealer.order.bean.request.ReturnListRequest
import com.teldalia.easydealer.order.bean.result.OrderCountData
import com.teldalia.easydealer.order.bean.result.OrderListData
import com.teldalia.easydealer.order.bean.result.PurchaseListData
import com.teldalia.easydealer.order.bean.result.ReturnListData
import com.teldalia.easydealer.order.repository.OrderRepository

class OrderViewModel : BaseViewModel<OrderRepository>() {
    private val _orderListResult = MutableLiveData<VmState<PageData<OrderListData>>>()
    /**
     * Each public alias is the same MutableLiveData object as its private field. Inside this
     * class, only the one request method that matches the field writes it.
     */
    val orderListResult = _orderListResult

    private val _returnListResult = MutableLiveData<VmState<PageData<ReturnListData>>>()
    val returnListResult = _returnListResult

    private val _purchaseListResult = MutableLiveData<VmState<PageData<PurchaseListData>>>()
    val purchaseListResult = _purchaseListResult

    private val _orderCountResult = MutableLiveData<VmState<OrderCountData>>()
    val orderCountResult = _orderCountResult

    fun orderList(orderListRequest: OrderListRequest) {
        launchVmRequest({ repository.orderList(orderListRequest) }, _orderListResult)
    }

    /**
     * Unlike the three list calls, the count result is not wrapped in PageData, so observers get
     * OrderCountData directly inside the VmState.
     */
    fun orderCount(orderCountRequest: OrderCountRequest) {
        launchVmRequest({ repository.orderCount(orderCountRequest) }, _orderCountResult)
    }

    fun returnList(returnListRequest: ReturnListRequest) {
        launchVmRequest({ repository.returnList(returnListRequest) }, _returnListResult)
    }

    fun purchaseList(purchaseListRequest: PurchaseListRequest) {
        launchVmRequest({ repository.purchaseList(purchaseListRequest) }, _purchaseListResult)
    }
}
