package com.teldalia.easydealer.shop.bean.result

/**
 * @packgename com.teldalia.easydealer.shop.bean.result
 */
data class AssistantData(
    var title: String? = "", //	标题
    var butName: String? = "",//	按钮名称
    var skipState: Int? = 0,// 跳转状态0=不跳转，1=跳转,
    var itemType:Int? = 0,//   0    1    2      3       4  0=申请入驻，1=申请开店，2=平台活动，3=精品推荐，4=议价通道,
)
