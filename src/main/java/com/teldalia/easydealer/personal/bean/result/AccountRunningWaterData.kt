package com.teldalia.easydealer.personal.bean.result

//账户流水
data class AccountRunningWaterData(
    //客户名称
    var otherName: String? = "",
    //客户流水号
    var orderNo: String? = "",
    //	支出/收入
    var expenditureStr: String? = "",
    //充值/提现时间
    var createTime: String? = "",
    //平台流水号
    var marketSerialNumber: String? = "",
    //备注
    var remark: String? = "",
    //用户头像
    var imageUrl: String? = "",
    //交易类型
    var transactionType: Int? = null,
    //	状态
    var state: Int? = null,
) {
}
