package com.teldalia.easydealer.order.bean.result

import java.math.BigDecimal

/**
 * Every field is nullable but defaults to an empty value, so a no-argument instance has empty
 * strings, empty lists, state 0 and amount 0. Callers must still handle null, because any var can
 * be set to it.
 */
data class ReturnDetailData(
    var orderId: String? = "",//主键
    var orderNo: String? = "",//退货订单编号
    var stateContent: String? = "",//待处理 'PENDING', '审核通过 'AUDITOR_PASSED', '审核不通过 'AUDITOR_NO_PASSED', '已收货 'RECEIVED', '已完成 'COMPLETE
    var returnType: String? = "",//退货类型
    var deliveryModeStr: String? = "",//退货方式
    var deliveryType: String? = "",//物流公司
    var contact: String? = "",//联系人
    var phone: String? = "",//联系方式
    var swapOrderId: String? = "",//物流单号
    var returnTime: String? = "",//退货时间
    var totalStoreMes: String? = "",//配送库房
    var reason: String? = "",//退货原因
    var returnInstructions: String? = "",//退货说明
    var receiveAddress: String? = "",//收货地址
    var province: String? = "",//省
    var city: String? = "",//市
    var county: String? = "",//区
    var street: String? = "",//街道或镇
    var detailAddress: String? = "",//详细地址
    var cusShopName: String? = "",//客商
    var cusName: String? = "",//客户名称
    var cusPhoneNumber: String? = "",//客户电话
    var source: String? = "",//订单来源
    var shopName: String? = "",//店铺名称
    var cusAddress: String? = "",//客户地址
    var voucherImages: MutableList<String>? = mutableListOf(),//退货凭证
    var items: MutableList<ReturnDetailItem>? = mutableListOf(),


    var state: Int? = 0,
    var deliveryMode: Int? = 0,
    var returnAmount: BigDecimal? = BigDecimal.valueOf(0)


) {


    /**
     * specQuantity defaults to 1 while the other counts default to 0. productCount is a String,
     * unlike the Int counts, so it must be parsed before any arithmetic.
     */
    data class ReturnDetailItem(
        var productId: String? = "",//产品id
        var productName: String? = "",//产品名称
        var productSpec: String? = "",//产品规格
        var unitName: String? = "",//单位名称
        var productCount: String? = "",//产品数量
        var sellUnit: String? = "",//销售单位
        var specQuantity: Int? = 1,//规格数量
        var returnCount: Int? = 0,//品种数
        var packageCount: Int? = 0,//退货件数
        var unitCount: Int? = 0,//原订单件数
        var sellPrice: BigDecimal? = BigDecimal.valueOf(0),//单价
        var returnTotalAmount: BigDecimal? = BigDecimal.valueOf(0)//退货金额

    )


}
