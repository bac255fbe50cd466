/*
 * Carries the mobile number for a code request, non-null and empty by default.
 */
package com.teldalia.easydealer.login.bean.request

data class SendCodeRequest(var mobileNo:String = "") {

}
