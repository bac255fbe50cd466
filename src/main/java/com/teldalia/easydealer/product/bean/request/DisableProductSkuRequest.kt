/*
 * Body listing the SKU ids to disable within one shop.
 */
package com.teldalia.easydealer.product.bean.request

data class DisableProductSkuRequest(
    var shopId: String? = "",
    var productSkuIdList: List<String?> = ArrayList()
)
