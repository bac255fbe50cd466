package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 *
 * 类 名称:DepositRecordsShowData
 *
 *
 * 包 路 径:  com.teldalia.easydealer.personal.bean.result
 *
 *
 */
data class DepositRecordsShowData (
    var depositType: Int? = 0, //（int）：保证金类型

    var depositId: String? = "",
    var dealerId: String? = "",
    var depositAmount: BigDecimal? = BigDecimal.valueOf(0), // (decimal)：保证金金额

    var remark: String? = "",
    var createTime: String? = "", // 申请时间
    var settleTime: String? = "", // 结算时间
    var state: Int? = 0, // 保证金状态

    var dealerType: Int? = 0, // （int）：经销商类型
    var orderNo: String? = "", // (string)：保证金订单号

    var stateStr: String? = "",
    var appealReason: String? = "",
    var userName: String? = "",
    var userMobileNo: String? = "",
    var userCompanyName: String? = "",
    var voucherPictures: MutableList<String>? = mutableListOf(), // (string)：凭据图片

    var imageUrl: String? = ""
)
