/*
 * Request body for previewing a bank-binding protocol. It pairs a bank request identifier with a
 * nested account-application record. Both default to non-null values, so a no-argument instance
 * already holds an empty application.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

import java.io.Serializable

/**
 * 预览协议
 */
data class PreviewBindBankProtocolRequest(
    var thirdId: String? = "",//银行请求标识
    var dealerAccountApply: DealerAccountApply? = DealerAccountApply(),
) {
    /**
     * Every field defaults to an empty string or zero, except dealerBaseId. That one is read from
     * SysCache each time an instance is built without it.
     */
    data class DealerAccountApply(
        var accountType: Int? = 0,//开户类型
        var bankName: String? = "",//银行名称
        var bankGeneralName: String? = "",//银行别名
        var bankId: String? = "",//银行标识
        var bankCardCode: String? = "",//银行卡号
        var companyName: String? = "",//银行卡持有方名称
        var legalMobile: String? = "",//银行卡持有方手机号码
        var legalIdno: String? = "",//银行卡持有方身份证号
        var legalName: String? = "",//法人姓名
        var organStr: String? = "",//组织机构代码
        var dealerBaseId: String? = SysCache.getDealerBaseId()//经销商唯一标识
    ) : Serializable
}
