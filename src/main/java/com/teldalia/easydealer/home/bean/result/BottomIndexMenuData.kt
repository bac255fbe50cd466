/*
 * Holds one bottom menu entry's display, count, sorting, icon and dealer-list values.
 */
package com.teldalia.easydealer.home.bean.result

/**
 * Every property is a nullable var with a default, so an empty instance can be built and filled in
 * later.
 */
data class BottomIndexMenuData(
    var iconName:String?="",
    var num:String? = "",
    var sort:String? = "",
    var iconUrl:String? = "",
    var itemType:Int? = null,//1=正常，2=查看更多
    var clickedIcon:String? = "",//itemType=2 时有值
    var curModuleCode:String? = "",
    var businessId:String? = "",
    var loadIcon:Boolean?=false,
    var dealerList:MutableList<String>? = mutableListOf()
)
