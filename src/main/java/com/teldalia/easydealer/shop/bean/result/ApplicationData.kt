package com.teldalia.easydealer.shop.bean.result

import com.teldalia.easydealer.base.bean.BaseMenuItemData

/**
 * @des  首页商城入口图标数据
 * @packgename com.teldalia.easydealer.shop.bean.result
 */
data class ApplicationData(
    var iconName: String? = "", //	图标名称
    var iconUrl: String? = "",//	图标url
    var itemType: Int? = null,// 图标类型,
    var num:Int?=0,//待办数量
   var sort:Int?=0,//排序
) : BaseMenuItemData()
