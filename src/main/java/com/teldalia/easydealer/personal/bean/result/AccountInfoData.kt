package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

//账户信息
data class AccountInfoData(
    //账户id
    var accountId: String = "",
    //待收金额
    var amount: BigDecimal? = BigDecimal.valueOf(0),
    //可收金额
    var desirableBalance: BigDecimal? = BigDecimal.valueOf(0),
    //	支付账户银行卡号
    var payAccountBankNo: String = "",
    //	支付账户银行卡所属人姓名
    var ehkPayAccountName: String = "",
    //	支付账户银行卡所属银行
    var ehkPayAccountBankName: String = "",
) {
}
