/*
 * Body listing the SKU ids to enable within one shop.
 */
package com.teldalia.easydealer.product.bean.request

data class EnableProductSkuRequest(
    var shopId: String? = "",
    var productSkuIdList: List<String?> = ArrayList()
)
