/*
 * Holds the result of a bank-binding protocol preview as a mutable, Java-serializable data class,
 * with the nested map and a dealer account request attached. Every property is nullable and has a
 * default of an empty string, zero or a new instance, so it can be built without arguments.
 */
package com.teldalia.easydealer.personal.bean.result

import com.teldalia.easydealer.personal.bean.request.PreviewBindBankProtocolRequest
import java.io.Serializable

data class PreviewBindBankProtocolData(
    var dpfName: String? = "",
    var pdfName: String? = "",
    var thirdId: String? = "",
    var guid: String? = "",
    var resultHtml: String? = "",
    var pdfUrl: String? = "",
    var map: PreviewBindBankProtocolMap? = PreviewBindBankProtocolMap(),
    var mobileNo: String? = "",
    var dealerAccountApply: PreviewBindBankProtocolRequest.DealerAccountApply? = PreviewBindBankProtocolRequest.DealerAccountApply(),
    var signType: Int ?= 0,
    var signHttpUrl: String? = "",
    var contractStatus: Int? = 0,
):Serializable{

    /**
     * Also implements Serializable, because serializing the outer object writes this nested value
     * too and would otherwise fail at runtime.
     */
    data class PreviewBindBankProtocolMap(
        var signCompany: String? = "",
        var sealTime: String? = "",
        var bankNo: String? = "",
        var bankName: String? = "",
        var signCode: String? = "",
        var signDate: String? = "",
    ):Serializable
}
