/*
 * Names one SKU of one shop; both fields are non-null and default to empty.
 */
package com.teldalia.easydealer.product.bean.request

data class ProductSkuDetailRequest(
    var productSkuId: String = "",
    var shopId: String = ""
)
