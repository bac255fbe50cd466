package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 *
 * 类 名称:GenerateBankPayData
 *
 *
 * 包 路 径:  com.teldalia.easydealer.personal.bean.result
 *
 *
 */
data class GenerateBankPayData (
    var paymentNo: String? = "", // 支付单号 string

    var payState: Int? = null, // 支付状态 int

    var expense: String = "", // 打款费用 string
    var bankAccountNo: String = "", // 银行账号 string
    var accountName: String = "", // 户名 string
    var openAccountBankName: String = "", //开户行名称 string

    var paymentAmount: BigDecimal? = BigDecimal.valueOf(0), // 本次待支付金额 decimal
    var remainingAmount: BigDecimal? = BigDecimal.valueOf(0),  // 保证金剩余金额 decimal
    var hasPaidAmount: BigDecimal? = BigDecimal.valueOf(0),   // 已支付金额 decimal

    var desc: String = ""
)
