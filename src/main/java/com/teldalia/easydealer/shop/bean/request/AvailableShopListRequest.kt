package com.teldalia.easydealer.shop.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * @des 申请开店判断是否有可用的店铺
 * @packgename com.teldalia.easydealer.shop.bean.request
 */
data class AvailableShopListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
    /*
    经销商id
     */
)
