package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 车货出入库仓库列表请求
 */
data class StockWareHouseRequest(

    var dealerBaseId: String = SysCache.getDealerBaseId(),//父经销商ID:详情时必填
    var warehouseType: Int? = null//分类 1：自选仓库 2：E车商仓库 3:下级经销商车场

)
