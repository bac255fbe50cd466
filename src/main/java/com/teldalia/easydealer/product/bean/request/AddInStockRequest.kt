/*
 * Holds the fields of a request to add an in-stock record; dealerBaseId takes
 * SysCache.getDealerBaseId() afresh for each new instance, and items reuse the out-stock item
 * type.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class AddInStockRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var dealerId: String? = "",
    var shopId: String? = "",
    var inStockTime: String? = "",
    var wareHouseId: String? = "",
    var items: List<AddOutStockRequest.StockProductRequest> = arrayListOf())
