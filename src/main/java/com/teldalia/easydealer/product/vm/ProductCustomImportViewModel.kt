/*
 * Holds one LiveData of VmState for each product operation: adding, editing, listing
 * specifications, brands and categories, and loading a custom product's detail. Each public method
 * wraps its matching ProductRepository call in a lambda and passes it, together with that
 * operation's LiveData, to launchVmRequest. Views therefore observe the fields instead of reading
 * return values. The methods share no state besides these fields and need no call order.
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

/**
 * The repository used by every method is inherited from BaseViewModel, which is typed here with
 * ProductRepository.
 */
class ProductCustomImportViewModel() : BaseViewModel<ProductRepository>() {
    /**
     * Add and edit results live in separate fields, so observers of one are not triggered by the
     * other, even though both methods take an AddProductRequest.
     */
    val addProductResult = MutableLiveData<VmState<Any>>()
    val editProductResult = MutableLiveData<VmState<Any>>()

    //    商品规格
    val listSpecification = MutableLiveData<VmState<java.util.ArrayList<SpecificationData>>>()

    //    品牌列表
    val brandList = MutableLiveData<VmState<ArrayList<CategoryBrandData.Brand>>>()

    //    类目
    val categoryList = MutableLiveData<VmState<ArrayList<CategoryData>>>()

    //    商品详情
    val customProductDetail = MutableLiveData<VmState<CustomProductDetailData>>()

    fun addProduct(requestImport: AddProductRequest) {
        launchVmRequest({
            repository.addProduct(requestImport)
        }, addProductResult)
    }
    fun editProduct(requestImport: AddProductRequest) {
        launchVmRequest({
            repository.editProduct(requestImport)
        }, editProductResult)
    }
    /**
     * Kotlin allows a property and a function to share the name listSpecification; calling this
     * method feeds the field of the same name.
     */
    fun listSpecification(importSpecificationRequest: ImportSpecificationRequest) {
        launchVmRequest({
            repository.listSpecification(importSpecificationRequest)
        }, listSpecification)
    }

    //查询品牌
    fun listBrands(listBrandRequest: ListBrandRequest) {
        launchVmRequest({
            repository.listBrands(listBrandRequest)
        }, brandList)
    }
    //查询分类列表
    fun listCategorys(listCategoryRequest: ListCateGoryRequest) {
        launchVmRequest({
            repository.listCategorys(listCategoryRequest)
        }, categoryList)
    }
    //商品详情
    fun getProductDetail(request: ProductDetailRequest) {
        // The result goes to customProductDetail, so a detail screen must observe that field.
        launchVmRequest({
            repository.getProductDetail(request)
        }, customProductDetail)
    }
}
