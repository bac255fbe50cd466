package com.teldalia.easydealer.shop.bean.result

/**
 * @des  获取可用的店铺列表
 * @packgename com.teldalia.easydealer.shop.bean.result
 */
data class AvailableShopListData(
    var dealerId: String? = "",
    var dealerBusinessType: Int? = null, //	经销对象  1 店铺  4  自营店
    var shopId: String? = "",//	店铺id
    var shopName: String? = "",// 店铺名称,

    )
