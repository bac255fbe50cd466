package com.teldalia.easydealer.shop.bean.request

/**
 * @packgename com.teldalia.easydealer.shop.bean.request
 */
data class ShopIndexRequest(
    var dealerId: String? = null

//    经销商ID
)
