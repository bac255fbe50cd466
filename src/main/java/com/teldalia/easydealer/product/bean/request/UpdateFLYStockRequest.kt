/*
 * A stock change for one product: the flag picks an increase (the default) or a decrease, and the
 * nested DTO holds the package and unit counts.
 */
package com.teldalia.easydealer.product.bean.request

data class UpdateFLYStockRequest(
    var shopId: String? = "",
    var dealerId: String? = "",
    var increaseOrDecreaseInventory: Boolean = true,//true 增加 false 减少
    var productInfoDTO: ProductInfoDTO = ProductInfoDTO()
) {
    data class ProductInfoDTO(
        var productSpecificationId: String? = "",
        var unitCount: Int = 0,
        var productSkuId: String? = "",
        var packageCount: Int = 0
    )
}
