/*
 * Names a product and its shop; both ids default to empty strings.
 */
package com.teldalia.easydealer.product.bean.request

data class ProductDetailRequest(
    var id: String? = "",//产品id
    var shopId: String? = ""
)
