/*
 * Exposes four ProductRepository calls for the product-import screen as LiveData streams. Each
 * public method wraps one repository call in a lambda and hands it, with its own MutableLiveData,
 * to launchVmRequest, which posts the outcome into that field as a VmState. Observers watch the
 * fields while callers trigger the methods. The methods share no other state, so they can run in
 * any order, and a repeated call posts into the same field again.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.ImportBrandsRequest
import com.teldalia.easydealer.product.bean.request.ImportCategoryRequest
import com.teldalia.easydealer.product.bean.request.ImportProductRequest
import com.teldalia.easydealer.product.bean.request.ImportSkuProductListRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductImportViewModel : BaseViewModel<ProductRepository>() {
    val importProductListDataList: MutableLiveData<VmState<PageData<ImportProductListData>>> =
        MutableLiveData()
    val importBrandListDataList: MutableLiveData<VmState<PageData<CategoryBrandData.Brand>>> =
        MutableLiveData()
    /**
     * Categories arrive as a plain ArrayList rather than a PageData page, so this stream is not
     * paged, unlike the product and brand lists above.
     */
    val importCategoryDataList: MutableLiveData<VmState<ArrayList<CategoryData>>> =
        MutableLiveData()

    /**
     * Typed VmState<Any>, so observers can follow the import's state but receive no typed payload
     * from it.
     */
    val importProductresult: MutableLiveData<VmState<Any>> = MutableLiveData()

    fun listImportProduct(importSkuProductListRequest: ImportSkuProductListRequest) {
        launchVmRequest({ repository.listImportProduct(importSkuProductListRequest) }, importProductListDataList)
    }

    fun listImportBrands(importBrandsRequest: ImportBrandsRequest) {
        launchVmRequest({ repository.listImportBrands(importBrandsRequest) }, importBrandListDataList)
    }

    fun listImportCategorys(requestCategoryImport: ImportCategoryRequest) {
        launchVmRequest({ repository.listImportCategorys(requestCategoryImport) }, importCategoryDataList)
    }

    fun importProduct(requestImport: ImportProductRequest) {
        // The request object is captured in the lambda, so launchVmRequest decides when the
        // repository call actually runs.
        launchVmRequest({ repository.importProduct(requestImport) }, importProductresult)
    }

}
