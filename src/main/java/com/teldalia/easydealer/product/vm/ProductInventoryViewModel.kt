/*
 * Backs the inventory screen with three independent lookups: category brands, dealer warehouses
 * and paged product charges. Each method passes a ProductRepository call and its paired
 * MutableLiveData to launchVmRequest. The field declared just above each method is where that
 * call's VmState is delivered. No state links the three lookups, so callers may trigger them in
 * any order or repeatedly.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.CategoryBrandRequest
import com.teldalia.easydealer.product.bean.request.DealerWareHouseListRequest
import com.teldalia.easydealer.product.bean.request.JpProductChargeListRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductInventoryViewModel : BaseViewModel<ProductRepository>() {

    val categoryBrandDataList: MutableLiveData<VmState<ArrayList<CategoryBrandData>>> =
        MutableLiveData()
    fun listCategoryBrand(categoryBrandRequest:CategoryBrandRequest) {
        launchVmRequest({ repository.listCategoryBrand(categoryBrandRequest) }, categoryBrandDataList)
    }

    val dealerWareHouseResult: MutableLiveData<VmState<ArrayList<DealerWareHouseData>>> =
        MutableLiveData()
    fun listDealerWareHouse(request: DealerWareHouseListRequest) {
        // The repository call sits inside the lambda and does not run here; launchVmRequest runs
        // it and reports into dealerWareHouseResult.
        launchVmRequest({ repository.listDealerWareHouse(request) }, dealerWareHouseResult)
    }

    /**
     * Only this result is paged through PageData; the other two deliver whole ArrayLists.
     */
    val jpProductChargeResult: MutableLiveData<VmState<PageData<JpProductChargeData>>> =
        MutableLiveData()
    fun listJpProductCharge(request: JpProductChargeListRequest) {
        launchVmRequest({ repository.listJpProductCharge(request) }, jpProductChargeResult)
    }
}
