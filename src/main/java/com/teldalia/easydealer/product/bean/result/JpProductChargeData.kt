/*
 * Holds one serializable product record combining product, warehouse, inventory and charge fields,
 * where every property is mutable and nullable with a non-null default of empty string, zero or
 * BigDecimal zero, except quantity, which is non-null and starts at 1.
 */
package com.teldalia.easydealer.product.bean.result

import java.io.Serializable
import java.math.BigDecimal

/**
 * All parameters have defaults, so the JVM also gets a no-argument constructor. Data class
 * equality compares every field, and BigDecimal equality includes scale, so records whose
 * salePrice is 0 versus 0.00 are not equal.
 */
data class JpProductChargeData(
    var productSkuId: String? = "",
    var sales: Int? = 0,
    var bottleCodes: String? = "",
    var productChargeId: String? = "",
    var warehouseId: Int? = 0,
    var productName: String? = "",
    var productSaleSpec: String? = "",
    var productState: Int? = 0,
    var brandName: String? = "",
    var warehouseName: String? = "",
    var firstCategoryName: String? = "",
    var secondCategoryName: String? = "",
    var productSpecId: String? = "",
    var specificationName: String? = "",
    var salePrice: BigDecimal? = BigDecimal.valueOf(0),
    var saleRatio: Int? = 0,
    var priceUnit: String? = "",
    var totalInventory: Int? = 0,
    var packageCount: Int? = 0,
    var unitCount: Int? = 0,
    var quantity: Int = 1,
    var packageName: String? = "",
    var unitName: String? = "",
    var warehouseCharge: BigDecimal? = BigDecimal.valueOf(0),
    var sortingCharge: BigDecimal? = BigDecimal.valueOf(0),
    var transportCharge: BigDecimal? = BigDecimal.valueOf(0),
    var nonCityTransportCharge: BigDecimal? = BigDecimal.valueOf(0),
    var platFormCharge: BigDecimal? = BigDecimal.valueOf(0),
    var platState: Int? = 0,
    var chargeSource: Int? = 0,
    var saleableInventory: String? = "",
    var imageUrl: String? = "",
    var pendingStorageNum: String? = "",
    var notShippedNum: String? = "",
    var deliveryNum: String? = "",
    var warehouseInventory: String? = "",
    var dealerBusinessType: Int? = 0
) : Serializable
