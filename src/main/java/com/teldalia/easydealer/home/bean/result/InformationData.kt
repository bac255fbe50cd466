/*
 * Holds one information item with its title, description, status, type, read count, times and URL.
 */
package com.teldalia.easydealer.home.bean.result

/**
 * state and advisoryType default to null, outside their coded values; readNum and the times stay
 * strings.
 */
data class InformationData(
    var infoId:String? ="",
    var advisoryTitle:String? = "",
    var advisoryDesc:String? = "",
    var state:Int? = null,// 1代表未发布 2代表已发布
    var advisoryType:Int? = null,// 1代表行业资讯 2代表系统公告 3代表文件下载
    var readNum:String? = "",
    var createTime:String? = "",
    var lastUpdateTime:String? = "",
    var indexNo:String? = "",
    var advisoryUrl:String? = ""
)
