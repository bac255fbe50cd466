package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 *
 *  Description : ConsigneerRequest 提货人请求
 */
data class ConsigneerRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var consigneerName: String? = "",//提货人姓名
    var consigneerId: String? = null,//提货人id
    var phone: String? = "",
    var idNumber: String? = "",//身份证
    var haveDefault: Boolean? = null,//是否默认
    var dealerId: String? = ""//经销商id
)
