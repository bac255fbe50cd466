/*
 * Serves a stock screen that lists dealer warehouses, looks up consignees, and submits
 * AddInStockRequest or AddOutStockRequest. Each method forwards its request to the
 * ProductRepository method of the same purpose through launchVmRequest, passing one of the four
 * LiveData fields. This lets observers react to each call independently, and the calls need no
 * fixed order.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.AddInStockRequest
import com.teldalia.easydealer.product.bean.request.AddOutStockRequest
import com.teldalia.easydealer.product.bean.request.DealerWareHouseListRequest
import com.teldalia.easydealer.product.bean.request.FindConsigneerListRequest
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.repository.ProductRepository
import java.util.ArrayList

class InStockActivityViewModel: BaseViewModel<ProductRepository>() {
    /**
     * Unlike findConsigneerResult, this carries a plain ArrayList of DealerWareHouseData rather
     * than PageData, so the repository delivers the warehouses as one value.
     */
    val dealerWareHouseResult: MutableLiveData<VmState<ArrayList<DealerWareHouseData>>> = MutableLiveData()
    val findConsigneerResult: MutableLiveData<VmState<PageData<FindConsigneerData>>> = MutableLiveData()
    /**
     * The in-stock and out-stock results are kept in separate fields, and each is passed only to
     * its own launchVmRequest call.
     */
    val addInStockResult: MutableLiveData<VmState<Any>> = MutableLiveData()
    val addOutStockResult: MutableLiveData<VmState<Any>> = MutableLiveData()

    fun listDealerWareHouse(request: DealerWareHouseListRequest) {
        launchVmRequest({
            repository.listDealerWareHouse(request)
        }, dealerWareHouseResult)
    }

    fun addInStock(request: AddInStockRequest) {
        launchVmRequest({
            repository.addInStock(request)
        }, addInStockResult)
    }

    fun addOutStock(request: AddOutStockRequest) {
        launchVmRequest({
            repository.addOutStock(request)
        }, addOutStockResult)
    }

    /**
     * This makes the same repository call as ConsigneerSelectViewModel, but the results land in
     * this ViewModel's own findConsigneerResult.
     */
    fun findConsigneerList(request: FindConsigneerListRequest) {
        launchVmRequest({
            repository.findConsigneerList(request)
        }, findConsigneerResult)
    }
}
