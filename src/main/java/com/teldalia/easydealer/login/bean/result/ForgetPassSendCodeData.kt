/*
 * Holds the two strings, empty by default, that forgetPassSendCode parses from its response.
 */
package com.teldalia.easydealer.login.bean.result

data class ForgetPassSendCodeData(
    var mobileNo: String = "",
    var identifyingCodeId : String = "",
)
