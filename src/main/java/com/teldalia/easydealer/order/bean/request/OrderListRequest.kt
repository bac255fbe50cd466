package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.product.bean.enum_.WarehouseType

/**
 * Description:新订单列表请求
 */
data class OrderListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var warehouseType: Int? = WarehouseType.HOSTING.value,
    var state: Int? = null
) : BaseRequest()
