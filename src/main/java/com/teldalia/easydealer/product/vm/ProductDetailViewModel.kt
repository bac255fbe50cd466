/*
 * Exposes product detail operations to the UI. Each public method hands one repository call to
 * launchVmRequest along with its own MutableLiveData, and observers read the outcome from that
 * field as a VmState. Reads (SKU detail, applets config, spec sale-count map) and writes (area
 * price, limit rule, sale strategy, sale specification, introduction) all follow this pattern, so
 * this class requires no call order. Every call except applets config goes through the repository
 * supplied by BaseViewModel.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.common.bean.request.AppletsConfigRequest
import com.teldalia.easydealer.common.bean.result.AppletsConfigData
import com.teldalia.easydealer.common.repository.AppletsConfigRepository
import com.teldalia.easydealer.product.bean.request.AddProductLimitationRuleRequest
import com.teldalia.easydealer.product.bean.request.EditProductSaleStrategyRequest
import com.teldalia.easydealer.product.bean.request.ProductSkuDetailRequest
import com.teldalia.easydealer.product.bean.request.ProductSpecSaleCountMapRequest
import com.teldalia.easydealer.product.bean.request.UpdateIntroduceRequest
import com.teldalia.easydealer.product.bean.request.UpdateRegionSaleRequest
import com.teldalia.easydealer.product.bean.request.UpdateSaleSpecificationRequest
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData
import com.teldalia.easydealer.product.repository.ProductRepository

class ProductDetailViewModel : BaseViewModel<ProductRepository>() {


    //产品商品详情
    val productSkuDetail = MutableLiveData<VmState<ProductSkuDetailData>>()
    fun getProductSkuDetail(request: ProductSkuDetailRequest) {
        launchVmRequest({ repository.getProductSkuDetail(request) }, productSkuDetail)
    }

    //小程序配置
    val appletsConfig = MutableLiveData<VmState<ArrayList<AppletsConfigData>>>()
    /**
     * The function has the same name as the appletsConfig property. Kotlin resolves the call form
     * to this function and the bare name to the LiveData.
     */
    fun appletsConfig(request: AppletsConfigRequest) {
        launchVmRequest({
            // A new AppletsConfigRepository is built on every call instead of using the inherited
            // repository. The !! throws NullPointerException inside the block when the result is
            // null, so a null list is never returned from it.
            AppletsConfigRepository().appletsConfig(request)!!
        }, appletsConfig)
    }

    //修改地区价格
    val updateOrDeleteAreaPriceResult = MutableLiveData<VmState<Any>>()
    /**
     * The result is typed Any, so observers can rely only on the state and not on the shape of any
     * payload.
     */
    fun updateOrDeleteAreaPrice(request: UpdateRegionSaleRequest) {
        launchVmRequest({
            repository.updateOrDeleteAreaPrice(request)
        }, updateOrDeleteAreaPriceResult)
    }

    //添加限购规则
    val addProductLimitAtionRuleResult = MutableLiveData<VmState<String>>()
    /**
     * Unlike the other write calls, the payload here is typed String rather than Any.
     */
    fun addProductLimitAtionRule(request: AddProductLimitationRuleRequest) {
        launchVmRequest({
            repository.addProductLimitAtionRule(request)
        }, addProductLimitAtionRuleResult)
    }

    //编辑商品销售与库存信息
    val updateProductSaleStrategyResult = MutableLiveData<VmState<Any>>()
    fun updateProductSaleStrategy(request: EditProductSaleStrategyRequest) {
        launchVmRequest({
            repository.updateProductSaleStrategy(request)
        }, updateProductSaleStrategyResult)
    }

    /**========================= 编辑售卖规格 Dialog data =============================*/
    val productSpecSaleCountMapResult = MutableLiveData<VmState<HashMap<String, Float>>>()
    /**
     * The result maps String keys to Float values and is forwarded exactly as the repository
     * returns it.
     */
    fun getProductSpecSaleCountMap(request: ProductSpecSaleCountMapRequest) {
        launchVmRequest({
            repository.getProductSpecSaleCountMap(request)
        }, productSpecSaleCountMapResult)
    }

    val updateSaleSpecificationResult = MutableLiveData<VmState<Any>>()
    /**
     * This call belongs to the same dialog section as getProductSpecSaleCountMap but reports to a
     * separate LiveData field, so the dialog must observe both fields.
     */
    fun updateSaleSpecification(request: UpdateSaleSpecificationRequest) {
        launchVmRequest({
            repository.updateSaleSpecification(request)
        }, updateSaleSpecificationResult)
    }

/**============================END============================ */

    //编辑 产品介绍
    val updateProductIntroduceResult = MutableLiveData<VmState<Any>>()
    /**
     * The request is passed to the repository as-is, and the outcome is reported only through
     * updateProductIntroduceResult.
     */
    fun updateProductIntroduce(request: UpdateIntroduceRequest) {
        launchVmRequest({
            repository.updateProductIntroduce(request)
        }, updateProductIntroduceResult)
    }

}
