/*
 * Names one product SKU of one shop; both ids default to empty.
 */
package com.teldalia.easydealer.product.bean.request

data class InvalidProductSkuRequest(
    var productSkuId: String? = "",
    var shopId: String? = ""
)
