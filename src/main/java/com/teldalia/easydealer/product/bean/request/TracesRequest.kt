package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 车货出入库流转节点列表
 */
data class TracesRequest(

    var dealerBaseId: String = SysCache.getDealerBaseId(),//父经销商ID:详情时必填
    var orderId: String? = "",//业务表ID
    var bussinessType: Int? = null,//1:车货出入库 2：寄售配件

)
