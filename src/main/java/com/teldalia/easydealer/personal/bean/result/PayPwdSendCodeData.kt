package com.teldalia.easydealer.personal.bean.result

//设置支付密码---发送验证码
data class PayPwdSendCodeData(
    var identifyingCodeId: String? = ""//验证码ID
)
