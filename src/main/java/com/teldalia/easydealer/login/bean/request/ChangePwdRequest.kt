/*
 * Carries a password change: the old password plus the new one entered twice.
 */
package com.teldalia.easydealer.login.bean.request

data class ChangePwdRequest(var usedPassword:String = "",//原密码
    var userPassword: String = "",//用户密码
    var userPasswordAgain:String  = "") {

}
