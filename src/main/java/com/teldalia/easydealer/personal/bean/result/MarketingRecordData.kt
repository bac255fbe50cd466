package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 * Strings default to empty and amount to zero, but the three Int codes default to null, so an
 * unset type, state or source reads as null rather than zero.
 */
data class MarketingRecordData(
    var marketId: String? = "",     // string	营销账户id
    var dealerBaseId: String? = "",    // string 车商id
    var marketType: Int? = null,       // integer	营销账户类型
    var state: Int? = null,            // integer	营销账户状态
    var payType: Int? = null,          // integer	来源类型
    var amount: BigDecimal? = BigDecimal.valueOf(0),        // 金额
    var remark: String? = "",       // string 备注
    var orderNo: String? = "",      // string	订单编号
    var lastUpdateTime: String? = "",
    var payNo: String? = "",        // string	支付流水
    var imageUrl: String? = "",     // string	凭证路径
    var createTime: String? = ""
)
