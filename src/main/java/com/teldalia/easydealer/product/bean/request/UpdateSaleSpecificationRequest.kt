/*
 * Sets a SKU's minimum unit and its quantity per specification for one shop.
 */
package com.teldalia.easydealer.product.bean.request

data class UpdateSaleSpecificationRequest(
    var shopId: String = "",
    var productSkuId: String = "",
    var minUnit: String? = "",
    var quantity: Int? = 0//每套规格包含的数量
)
