package com.teldalia.easydealer.shop.bean.result

/**
 * @packgename com.teldalia.easydealer.shop.bean.result
 */
data class AdvertisingData(
    var title: String? = "", //	标题
    var indexNo: String? = "",//	目标ID
    var imgUrl: String? = "",// 图片
    var skipType: Int? = null,// 跳转类型 1=议价通道主页， 2=指定页面链接,
    var skipUrl: String? = "",// 跳转链接,
)
