/*
 * Holds one SKU product row for a product list result as a mutable data class, and nests a status
 * enum that pairs a text label with a numeric code.
 */
package com.teldalia.easydealer.product.bean.result

import java.math.BigDecimal

/**
 * Every property has a default, so the class can be built with no arguments. Data class equals
 * covers every constructor property, and BigDecimal equality depends on scale, so a sellingPrice
 * of 0 differs from 0.00.
 */
data class SkuProductListData(
    var id: String = "",
    var productSkuId: String = "",
    var imageUrl: String = "",
    var productInfoId: String = "",
    var productInfoSpecId: String = "",
    var productState: Int? = null,
    var originalSequence: Int? = null,
    var brandId: String = "",
    var cityId: Int = 0,
    var shopId: String = "",
    var dealerBusinessType: Int = 0,
    var saleProlicyId: String = "",
    var sellingPrice: BigDecimal = BigDecimal.valueOf(0),
    var sales: Int = 0,
    var priceUnit:String="",
    var saleSpecId:String="",
    var state: Int = 0,
    var sequence: Int = 0,
    var productName: String = "",
    var firstCategoryId: String = "",
    var secondCategoryId: String = "",
    var  totalInventory: Int = 0,
    var totalwarehouseInventory:Int=0,
    var  quantity: Int = 1,
    var  saleQuantity: Int = 1,
    var unitName: String = "",
    var  packageName: String = "",
    var  specificationName: String = "",
    var  saleSpecificationName: String = "",
    var  sellUnit: String = "",
    var  processingReason: String = "",
    var  refuseReason: String = "",
    var  policyState: Int = 0,
    var  inventory: String = "",
    var  warehouseInventory: String = "",
    var  packageCount: Int = 0,
    var productType: Int = 1,
    var lastUpdateTime:String="",
    var lastUpdateTimeStr:String=""
) {
    /**
     * 商品自带状态
     */
    enum class State(var type: String, var value: Int) {
        /**
         * The value codes run 0 to 4 in declaration order, so each one equals its constant's
         * ordinal; type repeats the constant's name as text.
         */
        待审核("待审核", 0),
        审核通过("审核通过", 1),
        审核拒绝("审核拒绝", 2),
        已删除("已删除", 3),
        待提交("待提交", 4)
    }
}
