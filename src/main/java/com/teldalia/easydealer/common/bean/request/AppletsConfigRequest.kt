package com.teldalia.easydealer.common.bean.request

/**
 * 前端小程序配置文件Request
 * */
data class AppletsConfigRequest(

    var dealerBaseId: String? = "",
    var contentKey: String? = ""
)
