/*
 * Loads one order's detail: orderDetail hands a repository call to launchVmRequest, along with
 * _orderDetailResult, the holder that receives the VmState-wrapped OrderDetailData.
 */
package com.teldalia.easydealer.order.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.order.bean.request.OrderDetailRequest
import com.teldalia.easydealer.order.bean.result.OrderDetailData
import com.teldalia.easydealer.order.repository.OrderRepository

class OrderDetailViewModel : BaseViewModel<OrderRepository>() {
    private val _orderDetailResult = MutableLiveData<VmState<OrderDetailData>>()
    /**
     * This is the same object as the private field, typed by inference as MutableLiveData, so
     * observers read the same holder the request writes to.
     */
    val orderDetailResult = _orderDetailResult

    fun orderDetail(orderDetailRequest: OrderDetailRequest) {
        launchVmRequest({ repository.orderDetail(orderDetailRequest) }, _orderDetailResult)
    }
}
