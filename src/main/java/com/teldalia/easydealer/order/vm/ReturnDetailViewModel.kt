/*
 * Loads one return's detail: returnDetail passes its request to the repository through
 * launchVmRequest, together with _returnDetailResult, the holder the screen observes for the
 * VmState-wrapped ReturnDetailData.
 */
package com.teldalia.easydealer.order.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.order.bean.request.ReturnDetailRequest
import com.teldalia.easydealer.order.bean.result.ReturnDetailData
import com.teldalia.easydealer.order.repository.OrderRepository

class ReturnDetailViewModel : BaseViewModel<OrderRepository>() {
    private val _returnDetailResult = MutableLiveData<VmState<ReturnDetailData>>()
    /**
     * This exposes the same MutableLiveData instance that the request writes to.
     */
    val returnDetailResult = _returnDetailResult

    fun returnDetail(returnDetailRequest: ReturnDetailRequest) {
        launchVmRequest({ repository.returnDetail(returnDetailRequest) }, _returnDetailResult)
    }
}
