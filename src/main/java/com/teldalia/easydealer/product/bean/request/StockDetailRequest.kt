package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 车货出入库详情请求
 */
data class StockDetailRequest(

    var dealerBaseId: String = SysCache.getDealerBaseId(),//父经销商ID:详情时必填
    var orderId: String? = "",//业务单据Id

)
