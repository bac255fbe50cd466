/*
 * Loads paged flow-record details for inventory changes. flowDetail hands a repository call to
 * launchVmRequest, and observers read the outcome as a VmState of PageData from flowDetailResult.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.FlowDetailRequest
import com.teldalia.easydealer.product.bean.result.FlowDetailData
import com.teldalia.easydealer.product.repository.ProductRepository

/**
 * 库存变动vm
 */
class InventoryChangesViewModel : BaseViewModel<ProductRepository>() {

    //流水记录详情
    val flowDetailResult = MutableLiveData<VmState<PageData<FlowDetailData>>>()

    fun flowDetail(request: FlowDetailRequest){
        // The lambda is only passed here, not run; launchVmRequest decides when to invoke it.
        launchVmRequest({repository.flowDetail(request)},flowDetailResult)
    }

}
