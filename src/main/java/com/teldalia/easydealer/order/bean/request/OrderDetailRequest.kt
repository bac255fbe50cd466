package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * Description:订单详情请求
 */
data class OrderDetailRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var orderId: String? = ""
)
