/*
 * Holds agent, company and legal-representative details as mutable fields, with a parallel set of
 * original values kept beside the current ones for edits. Every field has a default, so an
 * instance can be built empty and filled in later.
 */
package com.teldalia.easydealer.personal.bean.result

import com.teldalia.easydealer.product.bean.enum_.AgentIdTypeEnum
import com.teldalia.easydealer.product.bean.enum_.UserType

/**
 * Most defaults are empty strings or zero. legalIdType and userType instead default to the value
 * of an enum entry from AgentIdTypeEnum and UserType.
 */
data class CompanyInfoData(
    var thirdId: String = "",
    var agentName: String = "",
    var agentIdNo: String = "",
    var authDataState: Int = 0,
    var agentIdType: Int = 0,
    var companyName: String = "",
    var companyOrganCode: String = "",
    var companyOrganType: Int = 0,
    var legalIdType: Int = AgentIdTypeEnum.中国大陆居民身份证.value,
    var agentMobile: String = "",
    var legalName: String = "",
    var legalIdNo: String = "",
    var legalMobile: String = "",
    var shopLogo: String = "",

//    用于修改数据用的：
    var originalAgentName: String = "",
    var originalAgentIdNo: String = "",
    var originalAgentMobile: String = "",
    var originalLegalMobile: String = "",
    var originalLegalIdNo: String = "",
    var originalLegalName: String = "",
    var originalCompanyOrganCode: String = "",
    var organType: Int = 0,
    var userType: Int = UserType.法人注册.value
)
