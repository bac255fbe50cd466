/*
 * Carries a new login name with mobile number and verification code fields, all empty by default.
 */
package com.teldalia.easydealer.login.bean.request

data class ChangeLoginNameRequest(var loginUserName:String? = "",
                                  var mobileNo:String? = "",
                                  var validateCode:String? = "",
                                  var identifyingCodeId:String? = "") {

}
