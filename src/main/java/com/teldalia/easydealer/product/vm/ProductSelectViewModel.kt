/*
 * Holds the observable state behind product selection: the charge list, imported brands and
 * imported categories each get a MutableLiveData of VmState. Each fetch method wraps one
 * ProductRepository call in a lambda and hands it to launchVmRequest with the matching field, so
 * observers read results from those fields, not from return values.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.ImportBrandsRequest
import com.teldalia.easydealer.product.bean.request.ImportCategoryRequest
import com.teldalia.easydealer.product.bean.request.JpProductChargeListRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductSelectViewModel : BaseViewModel<ProductRepository>(){
    /**
     * Paged charge results wrapped in VmState, written only through listJpProductCharge.
     */
    val jpProductChargeResult = MutableLiveData<VmState<PageData<JpProductChargeData>>>()

    val importBrandListDataList = MutableLiveData<VmState<PageData<CategoryBrandData.Brand>>>()//进口入口执行获取品牌返回的数据
    val importCategoryDataList = MutableLiveData<VmState<ArrayList<CategoryData>>>()//进口入口执行获取分类返回的数据
    val importProductresult=MutableLiveData<VmState<Any>>()

    fun listJpProductCharge(request: JpProductChargeListRequest){
        launchVmRequest ({ repository.listJpProductCharge(request) },jpProductChargeResult)
    }
    /**
     * Every call targets the same LiveData, so repeated brand requests share one observer stream.
     */
    fun listImportBrands(importBrandsRequest:ImportBrandsRequest) {
        launchVmRequest({ repository.listImportBrands(importBrandsRequest) },importBrandListDataList)
    }
    /**
     * Categories come back as a plain ArrayList, not PageData, unlike the other fetches here.
     */
    fun listImportCategorys(requestCategoryImport:ImportCategoryRequest) {
        launchVmRequest({ repository.listImportCategorys(requestCategoryImport) }, importCategoryDataList)
    }

}
