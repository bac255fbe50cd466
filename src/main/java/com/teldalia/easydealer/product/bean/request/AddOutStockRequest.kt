/*
 * Request body for creating an outbound stock order. It carries dealer, shop, warehouse, pickup
 * person and time, and product lines; dealerBaseId is read from SysCache each time an instance is
 * built.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 *
 *  Description : AddOutStockRequest 创建出库单请求
 */
data class AddOutStockRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var dealerId: String? = "", //经销商id
    var pickupTime: String? = "",//取货时间
    var shopId: String? = "",//门店id
    var wareHouseId: String? = "",//仓库id
    var consigneerId: String? = "",//提货人id
    var items: List<StockProductRequest> = ArrayList()
) {

    /**
     * One product line, counted as packages plus units inside a package; both counts default to
     * zero.
     */
    data class StockProductRequest(
        var packageCount: Int = 0,//包装数量
        var unitCount: Int = 0,//包装内数量
        var productSkuId: String? = "",//sku id
        var productSpecificationId: String? = ""//规格id
    )
}
