/*
 * Mutable data holder in which every property is nullable; strings default to empty, the two
 * status integers to null, and the nested map and account objects to freshly built default
 * instances.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData

/**
 * As a data class, equals, hashCode, toString and copy cover all thirteen constructor properties.
 */
data class ConfirmBindBankRequest(
    var contractStatus: Int?=null,   //签约状态
    var dpfName: String?="",
    var guid: String?="",
    var map: PreviewBindBankProtocolData.PreviewBindBankProtocolMap?= PreviewBindBankProtocolData.PreviewBindBankProtocolMap(),
    var dealerAccountApply: PreviewBindBankProtocolRequest.DealerAccountApply? = PreviewBindBankProtocolRequest.DealerAccountApply(),
    var mobileNo: String?="",  // 手机号
    var pdfName: String?="",
    var pdfUrl: String?="",  // 签约成功地址
    var resultHtml: String?="",
    var signHttpUrl: String?="",
    var signType: Int?=null, //1.新签约 , 2.重签约
    var thirdId: String?="",
    var payPass: String?="" // 支付密码
)
