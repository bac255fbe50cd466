package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * Description:退货单详情请求
 */
data class ReturnDetailRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var returnId: String? = ""
)
