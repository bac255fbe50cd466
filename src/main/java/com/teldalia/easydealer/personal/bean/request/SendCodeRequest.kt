package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 发送验证码
 */
data class SendCodeRequest(
        var dealerBaseId: String? = SysCache.getDealerBaseId(),//经销商唯一标识
        var mobileNo: String? = ""//手机号
)
