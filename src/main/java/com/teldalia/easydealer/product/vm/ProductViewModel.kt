/*
 * Exposes product-catalog operations to the UI. Each public method wraps one ProductRepository
 * call in a lambda and hands it, with its own MutableLiveData, to launchVmRequest. Screens then
 * read the outcome from that field as a VmState. The repository inherited from BaseViewModel is
 * the only state the operations share. No method reads another's LiveData, so they can be called
 * in any order, and repeating a call reports into the same field as the earlier one.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.CategoryBrandRequest
import com.teldalia.easydealer.product.bean.request.DisableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.EnableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.InvalidProductSkuRequest
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.bean.request.UpdateFLYStockRequest
import com.teldalia.easydealer.product.bean.request.UpdateInfoStateRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductViewModel : BaseViewModel<ProductRepository>() {

    /**
     * Holds a VmState over the whole ArrayList, so one emission carries every category-brand entry
     * returned for a request.
     */
    val categoryBrandDataList = MutableLiveData<VmState<ArrayList<CategoryBrandData>>>()

    fun listCategoryBrand(categoryBrandRequest: CategoryBrandRequest) {
        // The repository call is passed as a lambda rather than run here, so launchVmRequest
        // decides when it executes.
        launchVmRequest({ repository.listCategoryBrand(categoryBrandRequest) }, categoryBrandDataList)
    }

    /** ---------------------- 获取商品 ------------------------- */

    val skuProductListDataList = MutableLiveData<VmState<PageData<SkuProductListData>>>()

    /**
     * The result type is a PageData of SKU rows, so each response arrives as a single page wrapper
     * rather than a flat list.
     */
    fun listProductSku(productListRequest: ProductListRequest) {
        launchVmRequest({ repository.listProductSku(productListRequest) }, skuProductListDataList)
    }

    /** ---------------------- 更新 FLY 库存 ------------------------- */
    
    val updateFLYStockResult = MutableLiveData<VmState<Any>>()

    /**
     * The payload is typed Any, so observers of updateFLYStockResult can rely only on the VmState,
     * not on the body's shape.
     */
    fun updateFLYStock(productListRequest: UpdateFLYStockRequest) {
        launchVmRequest({ repository.updateFLYStock(productListRequest) }, updateFLYStockResult)
    }

    /** ---------------------- 将 sku 失效 ------------------------- */

    val invalidProductSkuResult = MutableLiveData<VmState<Any>>()

    fun invalidProductSku(invalidProductSkuRequest: InvalidProductSkuRequest) {
        launchVmRequest({ repository.invalidProductSku(invalidProductSkuRequest) }, invalidProductSkuResult)
    }

    /** ---------------------- 更新信息状态 ------------------------- */

    val updateInfoStateResult = MutableLiveData<VmState<Any>>()

    fun updateInfoState(updateInfoStateRequest: UpdateInfoStateRequest) {
        launchVmRequest({ repository.updateInfoState(updateInfoStateRequest) }, updateInfoStateResult)
    }

    /** ---------------------- 商品上架操作 ------------------------- */
    
    val enableProductSkuResult = MutableLiveData<VmState<Any>>()

    fun enableProductSku(enableProductSkuRequest: EnableProductSkuRequest) {
        launchVmRequest({ repository.enableProductSku(enableProductSkuRequest) }, enableProductSkuResult)
    }

    /**
     * Kept separate from enableProductSkuResult so a screen observing both can tell which of the
     * two opposite actions a state belongs to.
     */
    val disableProductSkuResult = MutableLiveData<VmState<Any>>()

    fun disableProductSku(disableProductSkuRequest: DisableProductSkuRequest) {
        launchVmRequest({ repository.disableProductSku(disableProductSkuRequest) }, disableProductSkuResult)
    }
}
