package com.teldalia.easydealer.shop.bean.request

/**
 * @des  用户留言入参
 * @packgename com.teldalia.easydealer.shop.bean.request
 */
data class UserLeaveaMessageRequest(
    var userName: String? = null, //	姓名
    var mobileNo: String? = null,//	手机号
    var content: String? = null,// 留言内容
    var serverType: Int? = null,// 服务项目,
)
