package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 设置支付密码获取验证码
 * */
data class PayPwdSendCodeRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var mobileNo: String? = ""
)
