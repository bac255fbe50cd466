package com.teldalia.easydealer.shop.bean.result

import java.math.BigDecimal

/**
 * 在线店铺信息
 */
data class StorehousesData(

    var waitSettleAmount: BigDecimal? = 0.toBigDecimal(), //待结算

    var daySaleAmount: BigDecimal? = 0.toBigDecimal(), //当天销售额

    var dayReturnAmount: BigDecimal? = 0.toBigDecimal(), //当天退货额

    var dayPlatFee: BigDecimal? = 0.toBigDecimal(), //平台扣费

    var monthSaleAmount: BigDecimal? = 0.toBigDecimal(), //本月销售额

    var monthReturnAmount: BigDecimal? = 0.toBigDecimal(), //本月退货额

    var monthPlatFee: BigDecimal? = 0.toBigDecimal(), //平台扣费

    var amount: BigDecimal? = 0.toBigDecimal() //账户余额
)
