/*
 * Result holding arrears data: an amount, a state code, several text fields and a list of settle
 * ids.
 */
package com.teldalia.easydealer.home.bean.result

import java.math.BigDecimal

/**
 * Every field is nullable. Apart from arrearsState, which starts null, each field defaults to
 * zero, an empty string or an empty list.
 */
data class ArrearsPromptData(
    // 欠款金额
    var arrearsAmount: BigDecimal? = BigDecimal.valueOf(0L),
    // 欠款状态，0-不欠款（不展示欠款弹窗），1-欠款可以上传凭证，2-欠款，不可以上传凭证
    var arrearsState: Int? = null,
    var arrearsTxte: String? = "",
    var appletsQRCode: String? = "",
    var supplyWaitConfirm: String? = "",
    var settleIds: MutableList<String>? = arrayListOf(),
    var supplyWaitConfirmMessage: String? = ""
) {
}
