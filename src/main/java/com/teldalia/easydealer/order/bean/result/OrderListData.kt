/*
 * Holds one order's summary fields plus a nested list of its line items, with no logic beyond what
 * a Kotlin data class generates. Every property is mutable and nullable, so a caller can overwrite
 * or null any field after construction. When a field is left out, strings default to empty, most
 * integers to null and amounts to zero.
 */
package com.teldalia.easydealer.order.bean.result

import java.math.BigDecimal

/**
 * equals and hashCode cover every constructor property, and BigDecimal equality also compares
 * scale, so an amount of 0 and one of 0.00 make two otherwise equal orders unequal. The numeric
 * state and the text stateStr are stored separately, and nothing here keeps them in step.
 */
data class OrderListData(
    //订单编号
      var orderNo: String? = "",
    var orderId: String? = "",
    var createTime: String? = "",
    var completeTime: String? = "",
    //客户名称
      var customerName: String? = "",
    //手机号
      var mobileNo: String? = "",
      var companyName: String? = "",
      var dealerBaseId: String? = "",
      var omsOrderId: String? = "",
    var orderLogisticsId: String? = "",
 // WAIT_DELIVER 待发货
   //   WAIT_RECEIVE 待收货
     // COMPLETED 已完成
       // WAIT_PAY 待支付
      var stateStr: String? = "",
    var dealerId: String? = "",
    var province: String? = "",
    var timeLeft: String? = "",
    var city: String? = "",
    var county: String? = "",
    var street: String? = "",
    var detailAddress: String? = "",
    var receiptName: String? = "",
    var receiptPhone: String? = "",
    var warehouseId: String? = "",
    var remark: String? = "",
              //订单优惠的金额
      var discountedPrice: Int? = null,
         // 2：自提,1：物流
       var deliveryMode: Int? = null,
        //待付款0，支付中1，配货中2（待发货），待收货3，完成4，异常订单2001，拆单的子订单5，已取消6
       var state: Int? =    null,
     //工厂后台看的    0
       var source: Int? =    null,
     // 通通线下1，银联2
       var payType: Int? =    null,
    //工厂的件数
       var totalPackageCount: Int? =    null,
    var totalUnitCount: Int? =    null,
    var productCount: Int? =    null,
     // 0表示未支付完成，1表示支付成功
       var payComplete: Int? =    null,
    var orderAmount: BigDecimal? =   BigDecimal.valueOf(0),
    var payableAmount: BigDecimal? =   BigDecimal.valueOf(0),
    var useCouponAmount: BigDecimal? =   BigDecimal.valueOf(0),
    var productReduceAmount: BigDecimal? =   BigDecimal.valueOf(0),
        var items: List<OrderItem>? = ArrayList()
) {
    /**
     * Each line item in items is one of these. Unlike the order's Int fields, count and
     * specQuantity default to 0 rather than null, and returning defaults to false.
     */
    data class OrderItem(
        //      待付款没有
           var count: Int? =    0,
        var sellPrice: BigDecimal? = BigDecimal.valueOf(0),
        var payAmount: BigDecimal? = BigDecimal.valueOf(0),
        var countStr: String? = "",
        var productSpecId: String?="",
        var productName: String? = "",
        var packageName: String? = "",
        var unitName: String? = "",
        var productSpec: String? = "",
        var priceUnit: String? = "",
            var returning: Boolean?=false,
           var specQuantity: Int?=0,
        var omsOrderItemId:String?= ""

    )

}
