package com.teldalia.easydealer.login.bean.request

/**
 * 忘记密码
 */
data class ForgetPassRequest(var mobileNo:String? = "",var loginUserName:String? = "",
                             var userPassword:String? = "",var userPasswordAgain:String? = "",
                             var validateCode:String? = "",var identifyingCodeId:String? = "") {

}
