package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * Description:采购单
 */
data class PurchaseListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
) : BaseRequest()
