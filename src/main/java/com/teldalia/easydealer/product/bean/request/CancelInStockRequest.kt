package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 *
 *  Description : CancelInStockRequest 取消入库单请求
 */
data class CancelInStockRequest(var dealerBaseId: String? = SysCache.getDealerBaseId(), var orderId: String? = "")//单据id
