/*
 * Holds the detail of one order or return as mutable, nullable properties: identifiers, state
 * codes and texts, addresses, customer and payment info, money amounts, line items and acceptance
 * info. Every constructor parameter has a default, so an instance can be built with no arguments
 * and filled in field by field. Strings start empty, codes and counts start at zero, money starts
 * at a zero BigDecimal, and lists start empty. Line items live in items as ReturnDetailItem
 * entries, and accept holds one Accept. Because every type is nullable, readers must still handle
 * null even though no default is null.
 */
package com.teldalia.easydealer.order.bean.result

import java.math.BigDecimal

/**
 * Default values are evaluated on each constructor call, so every instance gets its own empty
 * lists and its own Accept. The generated copy is shallow, so a copy shares voucherImages, items
 * and accept with the original, and changing one changes the other.
 */
data class OrderDetailData(
    var orderId: String? = "",
    var shopId: String? = "",
    var orderNo: String? = "",
    var omsOrderId: String? = "",
    var stateContent: String? = "",
    var returnType: String? = "",
    var deliveryModeStr: String? = "",
    var deliveryType: String? = "",
    var contact: String? = "",
    var stateStr: String? = "",
    var phone: String? = "",

    var swapOrderId: String? = "",
    var returnTime: String? = "",
    var totalStoreMes: String? = "",
    var reason: String? = "",
    var returnInstructions: String? = "",
    var receiveAddress: String? = "",
    var warehouseAddress: String? = "",
    var shouldDeliveryTime: String? = "",//客户要求送达时间
    var warehouseName: String? = "",//仓库名称
    var companyName: String? = "",
    var userCancelReason: String? = "",

    var shouldProductNumStr: String? = "",
    var province: String? = "",
    var city: String? = "",
    var county: String? = "",
    var street: String? = "",
    var detailAddress: String? = "",
    var cusShopName: String? = "",//客户信息
    var cusName: String? = "",//客户信息
    var cusPhoneNumber: String? = "",//客户信息
    var source: String? = "",
    var shopName: String? = "",
    var cusAddress: String? = "",//客户信息

    var payMethod: String? = "",//支付信息
    var orderCreateTime: String? = "",
    var orderCompleteTime: String? = "",
    var remark: String? = "",


    var voucherImages: MutableList<String>? = mutableListOf(),
    var items: MutableList<ReturnDetailItem>? = mutableListOf(),
    var payType: Int? = 0,
    var state: Int? = 0,
    var deliveryMode: Int? = 0,
    var deliveryFee: Int? = 0,
    var payComplete: Int? = 0,

    var returnAmount: BigDecimal? = 0.toBigDecimal(),
    var orderAmount: BigDecimal? = 0.toBigDecimal(),
    var payableAmount: BigDecimal? = 0.toBigDecimal(),

    var useCouponAmount: BigDecimal? = 0.toBigDecimal(),//优惠券金额
    var productReduceAmount: BigDecimal? = 0.toBigDecimal(),
    var reduceAmount: BigDecimal? = 0.toBigDecimal(),
    var useBonusAmount: BigDecimal? = 0.toBigDecimal(),
    var discountAmount: BigDecimal? = 0.toBigDecimal(),

    var jpTotalDiscountAmount: BigDecimal? = 0.toBigDecimal(),
    var dealerTotalDiscountAmount: BigDecimal? = 0.toBigDecimal(),


    var accept: Accept? = Accept(),

) {
    // Describes one line in items. specQuantity defaults to 1, while every other count defaults to
    // 0. productCount is a String, unlike the Int counts below it. Prices use BigDecimal, so sums
    // avoid binary floating-point rounding.
    data class ReturnDetailItem(
        var productId: String? = "",
        var productName: String? = "",
        var productSpec: String? = "",
        var unitName: String? = "",
        var packageName: String? = "",
        var productCount: String? = "",
        var bottleCode: String? = "",//瓶码
        var sellUnit: String? = "",
        var originalPriceUnit: String? = "",

        var omsOrderItemId: String? = "",
        var orderBusinessItemId: String? = "",

        var specQuantity: Int? = 1,
        var returnCount: Int? = 0,
        var packageCount: Int? = 0,
        var count: Int? = 0,
        var unitCount: Int? = 0,
        var sellPrice: BigDecimal? =0.toBigDecimal(),
        var returnTotalAmount: BigDecimal? = 0.toBigDecimal(),
        var originalPrice: BigDecimal? =0.toBigDecimal(),
        var jpDiscountAmount: BigDecimal? =0.toBigDecimal(),
        var dealerDiscountAmount: BigDecimal? = 0.toBigDecimal(),


        )

    // Stores the acceptance station, time and location as plain strings, each defaulting to empty.
    data class Accept(
        var acceptStation: String? = "",//受理站
        var acceptTime: String? = "",//受理时间
        var location: String? = "",//地址

        )
}
