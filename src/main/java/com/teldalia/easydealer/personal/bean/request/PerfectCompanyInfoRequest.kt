package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.product.bean.enum_.UserType

//客户升级
data class PerfectCompanyInfoRequest(
    var thirdId: String? = SysCache.getDealerBaseId(),
    var userType: Int? = UserType.法人注册.value,    //用戶類型(UserType)
    var agentName: String? = "",    //代理人名稱
    var companyName: String? = "",    //公司名稱
    var companyOrganCode: String? = "",    //工商注册号
    var companyOrganType: Int? = null,    //工商注册号类型(CompanyOrganType)
    var companyAddress: String? = "",    //公司地址信息

    var agentIdNo: String? = null,    //代理人身份証号碼
    var agentMobile: String? = null,    //代理人手机号碼
    var agentIdType: Int? = null,    //代理人身份証类型
    var legalName: String? = null,    //个人名稱

    var legalIdNo: String? = null,    //法人身份証号碼
    var legalMobile: String? = null,    //法人手机号碼
    var legalIdType: Int? = null,    //法人身份証类型

    var identifyingCodeId: String? = null,
    var validateCode: String? = null

)
