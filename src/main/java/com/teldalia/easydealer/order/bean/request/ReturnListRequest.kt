package com.teldalia.easydealer.order.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.product.bean.enum_.WarehouseType

/**
 * Description:退货单列表请求
 */
data class ReturnListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var returnState: Int? = null,
    var warehouseType: Int? = WarehouseType.HOSTING.value,
    var returnOrderNo: String? = ""
) : BaseRequest()
