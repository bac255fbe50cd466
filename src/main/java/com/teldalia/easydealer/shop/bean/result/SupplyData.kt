/*
 * Carries supply counts and a settlement amount; each field is nullable and starts at zero.
 */
package com.teldalia.easydealer.shop.bean.result

import java.math.BigDecimal

data class SupplyData(
    var purchaseCount: Int? = 0,    //   采购单数量
    var inStockCount: Int? = 0,    //   入库单数量
    var waitConfirmCount: Int? = 0,    //   待确认采购单数量
    var amount: BigDecimal? = BigDecimal.valueOf(0)   //  去结算金额
)
