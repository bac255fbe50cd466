/*
 * Carries a change of bound mobile number, with the new number and its verification code.
 */
package com.teldalia.easydealer.login.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * The dealer id default is read from SysCache each time an instance is built.
 */
data class ChangeBindMobileRequest(var dealerBaseId:String = SysCache.getDealerBaseId(),
                                   var bindMobile:String? = "",//保存正确的手机
                                   var mobileNo:String? =  "",//修改的手机号
                                   var validateCode:String? =  "",
                                   var identifyingCodeId:String? = ""
                                   ) {

}
