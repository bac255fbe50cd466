/*
 * Serializable payment result whose total and paid amounts start at zero, with an initially empty
 * list of PaidDetail entries.
 */
package com.teldalia.easydealer.personal.bean.result

import java.io.Serializable
import java.math.BigDecimal

data class BankPayDetailData(
    var paymentNo: String? = "",
    var paymentAmount: BigDecimal? = BigDecimal.valueOf(0),
    var hasPaidAmount: BigDecimal? = BigDecimal.valueOf(0),
    var paidDetailItems: ArrayList<PaidDetail> = arrayListOf()
) : Serializable {
    /**
     * Each entry records one paid amount with its trade time and paying account.
     */
    data class PaidDetail(
        var amount: BigDecimal? = BigDecimal.valueOf(0),
        var tradeTime: String = "",
        var payAccountName: String = "",
        var payAccountNo: String = ""
    ) : Serializable
}
