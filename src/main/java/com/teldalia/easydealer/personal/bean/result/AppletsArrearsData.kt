package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

//结款记录
data class AppletsArrearsData(
    //	结款id
    var settleId: String? = "",
    //欠款订单号
    var orderNo: String? = "",
    //	订单类型
    var orderType: Int? = null,
    //	结款完成时间
    var completeTime: String? = "",
    //	金额
    var amount: BigDecimal? = BigDecimal.valueOf(0),
    //	结款状态
    var stateStr: String? = "",
) {
}
