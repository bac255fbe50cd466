/*
 * Relative endpoint paths, as compile-time string constants, for login, verification codes,
 * password recovery and account changes; none carries a host or leading slash.
 */
package com.teldalia.easydealer.login

/**
 * Only constants live here, so the paths can be used in annotations or other constant expressions.
 */
object LoginApis {
    /***
     * 登陆
     */
    const val LOGIN="applets-user/v1002/login"

    /***
     * 获取验证码
     */
    const val SEND_CODE="appletsUser/sendCode"

    /***
     * 忘记密码
     */
    const val FORGET_PASS="applets-user/v1002/forgetPass"

    /***
     * 忘记密码发送验证码
     */
    const val FORGET_PASS_SEND_CODE="applets-user/v1002/forgetPassSendCode"

    /***
     * 绑定手机号
     */
    const val CHANGE_BIND_MOBILE="applets-base/v1002/changeBindMobile"


    /***
     * 修改loginName
     */
    const val CHANGE_LOGIN_NAME="applets-base/v1002/changeLoginName"

    /***
     * 修改密码
     */
    const val CHANGE_PWD="applets-base/v1002/changePwd"

}
