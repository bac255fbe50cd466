package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * Description:订单各页签数量
 */
data class OrderCountRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
)
