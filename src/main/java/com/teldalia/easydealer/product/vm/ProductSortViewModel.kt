/*
 * Backs product sorting: one method loads paged SKU products and another saves a new order, each
 * passing a ProductRepository call and its own LiveData to launchVmRequest, so a save never
 * replaces the loaded list.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.SortSkuProductListRequest
import com.teldalia.easydealer.product.bean.request.UpdateSequenceRequest
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.repository.ProductRepository

/**
 * @des 商品排序ViewModel
 */
class ProductSortViewModel : BaseViewModel<ProductRepository>(){

    val skuSortProductListDataList = MutableLiveData<VmState<PageData<SkuProductListData>>>()
    val updateSequenceResult = MutableLiveData<VmState<Any>>()//更新排序

    fun listSortProductSku(sortSkuProductListRequest: SortSkuProductListRequest) {
        launchVmRequest ({ repository.listSortProductSku(sortSkuProductListRequest) }, skuSortProductListDataList)
    }
    /**
     * The result type is Any, so observers can use only the VmState itself, not any returned data.
     */
    fun updateSequence(updateSequenceRequest: UpdateSequenceRequest) {
        launchVmRequest ({ repository.updateSequence(updateSequenceRequest) }, updateSequenceResult)
    }
}
