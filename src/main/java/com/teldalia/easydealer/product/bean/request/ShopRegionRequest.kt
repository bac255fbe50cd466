/*
 * Carries a detail id, a SKU id and a shop id, each defaulting to empty.
 */
package com.teldalia.easydealer.product.bean.request

data class ShopRegionRequest(
    var detailId: String? = "",
    var productSkuId: String? = "",
    var shopId: String? = ""
)
