/*
 * Carries a payment application result; every property has a default, so a no-argument instance
 * exists, and only the applet parameter pack is non-nullable.
 */
package com.teldalia.easydealer.personal.bean.result

//APP支付申请结果
data class ApplyAPPPayData(
    var success: Boolean? = null,
    var message: String? = "",
    var paymentNo: String? = "",
    var orderNo: String? = "",
    var payState: Int? = null,
    var expense: Int? = null,
    var lstOrderNo: MutableList<String>? = ArrayList(),
    var flagAppToApplet: Boolean? = null,
    var appTpAppletKey: String? = "",
    var appToAppletParamPack: AppToAppletParamPack = AppToAppletParamPack()
) {
    /**
     * Both fields default to empty strings rather than null.
     */
    data class AppToAppletParamPack(
        var appId: String? = "",
        var appletPath: String? = ""
    )
}
