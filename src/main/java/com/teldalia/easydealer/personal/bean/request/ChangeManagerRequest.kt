package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.product.bean.enum_.UserType

/**
 * 经销商信息修改 请求bean，联系人与法定代表人是一套接口
 */
data class ChangeManagerRequest(
    var thirdId: String?=SysCache.getDealerBaseId(),
    var userType: Int?=UserType.法人注册.value,
    var agentName : String?= "",
    var agentIdNo : String?= null,
    var agentMobile   : String?= null,
    var agentIdType   : Int?= null,
    var legalName   : String?= null,
    var legalIdNo   : String?= null,
    var legalMobile   : String?= null,
    var legalIdType   : Int?= null,
    var identifyingCodeId : String?= null,
    var validateCode : String?= null

)
