/*
 * Backs region price editing: listshopRegion fetches provinces for a shop, and addRegionPrice or
 * editRegionPrice submits an EditRegionPriceRequest. Each method hands one repository call and one
 * target LiveData to launchVmRequest, so every operation reports through its own VmState stream.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.EditRegionPriceRequest
import com.teldalia.easydealer.product.bean.request.ShopRegionRequest
import com.teldalia.easydealer.product.bean.result.ProvinceData
import com.teldalia.easydealer.product.repository.ProductRepository
import java.util.ArrayList

class EditRegionPriceViewModel : BaseViewModel<ProductRepository>() {
    /**
     * Receives the state of addRegionPrice calls, while editRegionPrice reports separately through
     * editProductResult.
     */
    val addProductResult: MutableLiveData<VmState<Any>> = MutableLiveData()

    val editProductResult: MutableLiveData<VmState<Any>> = MutableLiveData()

    /**
     * Holds the ArrayList of ProvinceData that the repository returns for a ShopRegionRequest.
     */
    val listShopRegionResult: MutableLiveData<VmState<ArrayList<ProvinceData>>> = MutableLiveData()

    fun addRegionPrice(request: EditRegionPriceRequest) {
        launchVmRequest({
            repository.addRegionPrice(request)
        }, addProductResult)
    }

    fun editRegionPrice(request: EditRegionPriceRequest) {
        launchVmRequest({
            repository.editRegionPrice(request)
        }, editProductResult)
    }

    fun listshopRegion(request: ShopRegionRequest) {
        launchVmRequest({
            repository.listShopRegion(request)
        }, listShopRegionResult)
    }


}
