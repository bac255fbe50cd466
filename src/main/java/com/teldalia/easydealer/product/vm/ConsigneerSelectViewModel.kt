/*
 * Loads consignees for a selection screen by running repository.findConsigneerList through
 * launchVmRequest and publishing the request's state into findConsigneerResult.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.FindConsigneerListRequest
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.repository.ProductRepository

class ConsigneerSelectViewModel: BaseViewModel<ProductRepository>() {

    /**
     * The VmState wraps PageData rather than a plain list, so each emission carries a page of
     * FindConsigneerData items.
     */
    val findConsigneerResult: MutableLiveData<VmState<PageData<FindConsigneerData>>> = MutableLiveData()

    fun findConsigneerList(request: FindConsigneerListRequest) {
        launchVmRequest({
            repository.findConsigneerList(request)
        }, findConsigneerResult)
    }
}
