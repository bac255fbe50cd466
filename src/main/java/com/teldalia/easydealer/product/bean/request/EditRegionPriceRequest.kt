/*
 * Carries one SKU's price for a list of sale regions.
 */
package com.teldalia.easydealer.product.bean.request

import java.math.BigDecimal

/**
 * Only detailId defaults to null; the rest start empty or zero.
 */
data class EditRegionPriceRequest(
    var productSkuId: String = "",
    var detailId: String? = null,
    var regionPrice: BigDecimal = BigDecimal.valueOf(0.toLong()),
    var regionSaleIdList: List<String> = arrayListOf(),
    var shopId: String = ""
)
