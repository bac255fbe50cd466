/*
 * Holds a dealer base ID, product spec ID, shop ID and day interval, and, unlike its neighbours,
 * does not extend BaseRequest.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * intervalDay defaults to 7, and dealerBaseId is read from SysCache when each instance is created.
 */
data class ProductSpecSaleCountMapRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var productSpecId: String? = "",
    var shopId: String? = "",
    var intervalDay: Int? = 7
)
