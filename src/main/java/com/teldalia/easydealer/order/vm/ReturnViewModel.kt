/*
 * Serves a returns screen with a paged return list and a return count. Each is fetched through
 * launchVmRequest into its own LiveData holder, so the two calls don't depend on each other's
 * order. Its returnList matches the one in OrderViewModel, calling the same repository method with
 * the same request type.
 */
package com.teldalia.easydealer.order.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.order.bean.request.OrderCountRequest
import com.teldalia.easydealer.order.bean.request.ReturnListRequest
import com.teldalia.easydealer.order.bean.result.OrderCountData
import com.teldalia.easydealer.order.bean.result.ReturnListData
import com.teldalia.easydealer.order.repository.OrderRepository

class ReturnViewModel : BaseViewModel<OrderRepository>() {
    private val _returnListResult = MutableLiveData<VmState<PageData<ReturnListData>>>()
    val returnListResult = _returnListResult

    private val _returnCountResult = MutableLiveData<VmState<OrderCountData>>()
    val returnCountResult = _returnCountResult

    fun returnList(returnListRequest: ReturnListRequest) {
        launchVmRequest({ repository.returnList(returnListRequest) }, _returnListResult)
    }

    /**
     * This reuses the order count request and result types, but it calls repository.returnCount
     * rather than orderCount.
     */
    fun returnCount(orderCountRequest: OrderCountRequest) {
        launchVmRequest({ repository.returnCount(orderCountRequest) }, _returnCountResult)
    }
}
