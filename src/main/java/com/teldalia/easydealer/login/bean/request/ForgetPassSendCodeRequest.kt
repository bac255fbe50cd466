package com.teldalia.easydealer.login.bean.request

/**
 * 忘记密码
 */
data class ForgetPassSendCodeRequest(var loginUserName:String? = "") {

}
