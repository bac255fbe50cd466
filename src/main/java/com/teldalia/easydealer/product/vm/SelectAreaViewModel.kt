/*
 * Loads shop regions as a list of ProvinceData. listShopRegion hands a ProductRepository call to
 * launchVmRequest, and observers read the result as a VmState from listShopRegionResult.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.ShopRegionRequest
import com.teldalia.easydealer.product.bean.result.ProvinceData
import com.teldalia.easydealer.product.repository.ProductRepository

class SelectAreaViewModel : BaseViewModel<ProductRepository>() {

    /**
     * Uses the same repository type as ProductViewModel but reports into its own field.
     */
    val listShopRegionResult = MutableLiveData<VmState<ArrayList<ProvinceData>>>()

    fun listShopRegion(request: ShopRegionRequest) {
        launchVmRequest({ repository.listShopRegion(request) }, listShopRegionResult)
    }
}
