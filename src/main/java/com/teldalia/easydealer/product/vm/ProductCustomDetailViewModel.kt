/*
 * Loads and submits custom-product data for the UI. Each public method passes one
 * ProductRepository call, as a lambda, to launchVmRequest together with the MutableLiveData that
 * receives its VmState, so observers read results only through these fields. The repository comes
 * from BaseViewModel through its type argument.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.AddProductRequest
import com.teldalia.easydealer.product.bean.request.ImportSpecificationRequest
import com.teldalia.easydealer.product.bean.request.ListBrandRequest
import com.teldalia.easydealer.product.bean.request.ListCateGoryRequest
import com.teldalia.easydealer.product.bean.request.ProductDetailRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.CustomProductDetailData
import com.teldalia.easydealer.product.bean.result.SpecificationData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductCustomDetailViewModel : BaseViewModel<ProductRepository>() {
    //添加产品
    val addProductResult = MutableLiveData<VmState<Any>>()

    //编辑自定义产品
    val editProductResult = MutableLiveData<VmState<Any>>()

    //规格信息列表
    val listSpecification = MutableLiveData<VmState<ArrayList<SpecificationData>>>()

    //品牌列表
    val brandList = MutableLiveData<VmState<ArrayList<CategoryBrandData.Brand>>>()

    //分类列表
    val categoryList = MutableLiveData<VmState<ArrayList<CategoryData>>>()

    // 产品信息
    val customProductDetail = MutableLiveData<VmState<CustomProductDetailData>>()

    fun addProduct(requestImport: AddProductRequest) {
        // The repository call is wrapped in a lambda rather than invoked here, so launchVmRequest
        // decides when it runs.
        launchVmRequest({ repository.addProduct(requestImport) }, addProductResult)
    }

    fun editProduct(requestImport: AddProductRequest) {
        // Takes the same request type as addProduct but calls a different repository method and
        // posts to its own field, so a screen can tell an edit result from an add result.
        launchVmRequest({ repository.editProduct(requestImport) }, editProductResult)
    }

    fun listSpecification(importSpecificationRequest: ImportSpecificationRequest) {
        // This method shares its name with the listSpecification property; the bare name without
        // parentheses refers to the LiveData, not to this function.
        launchVmRequest(
            { repository.listSpecification(importSpecificationRequest) },
            listSpecification
        )
    }

    fun listBrands(listBrandRequest: ListBrandRequest) {
        launchVmRequest({ repository.listBrands(listBrandRequest) }, brandList)
    }


    fun listCategorys(listCategoryRequest: ListCateGoryRequest) {
        launchVmRequest({ repository.listCategorys(listCategoryRequest) }, categoryList)
    }

    /**
     * Repeated calls post to the same customProductDetail, so observers hold only the most
     * recently posted VmState.
     */
    fun getProductDetail(request: ProductDetailRequest) {
        launchVmRequest(
            { repository.getProductDetail(request) }, customProductDetail
        )
    }
}
