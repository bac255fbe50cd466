/*
 * Carries the values for editing one SKU's sale strategy: purchase limits, rule time window,
 * price, promotion and after-sale details.
 */
package com.teldalia.easydealer.product.bean.request

import java.math.BigDecimal

/**
 * Every property is mutable with a default, so an empty instance can be filled in later; nullable
 * counts start at 0, not null.
 */
data class EditProductSaleStrategyRequest(
    var intervalDay: Int? = 0,
    var limitRuleId: Int? = 0,
    var limitationNum: Int? = 0,
    var minPurchaseNum: Int? = 0,
    var permanent: Int? = 0,
    var priceUnit: String = "",
    var productionDate: String = "",
    var promotionInfo: String = "",
    var ruleBeginTime: String? = "",
    var ruleEndTime: String? = "",
    var salePolicyId: String = "",
    var productSkuId: String = "",
    var sellingPrice: BigDecimal = BigDecimal.valueOf(0.toLong()),
    var shopId: String = "",
    var productSkuImage: String = "",
    var afterSaleDescription: String = "",
    var returnType: Int? = 0
)
