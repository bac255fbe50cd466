/*
 * Holds a region sale update for one SKU, with regionPrice defaulting to zero.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import java.math.BigDecimal

/**
 * dealerBaseId is read from SysCache each time an instance is built without one, and becomes an
 * empty string if the cache returns null.
 */
data class UpdateRegionSaleRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId() ?: "",
    var detailId: String? = "",
    var productSkuId: String? = "",
    var regionPrice: BigDecimal = BigDecimal.ZERO,
    var canSale: String? = "",
    var regionSaleIdList: MutableList<String>? = mutableListOf(),
    var shopId: String? = "",
)
