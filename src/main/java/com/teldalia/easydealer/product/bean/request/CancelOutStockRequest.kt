package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 *
 *  Description : CancelOutStockRequest 取消出库单请求
 */
data class CancelOutStockRequest(var dealerBaseId: String? = SysCache.getDealerBaseId(), var orderId: String? = "")
