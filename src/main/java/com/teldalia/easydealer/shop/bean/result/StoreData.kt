package com.teldalia.easydealer.shop.bean.result

import java.math.BigDecimal

/**
 * 品牌仓库信息
 */
data class StoreData(

    var warehouseFee: BigDecimal? = 0.toBigDecimal(), //扣费

    var productSkuCount: Int? = 0, //商品数

    var inStock: String? = "0", //入库数

    var outStock: String? = "0", //出库数

    var waitAuditInStock: Int? = 0, //待审核入库通知

    var waitInStock: Int? = 0, //待接收入库通知

    var waitOutStock: Int? = 0, //待接收出库通知

    var unDeductedAmount: BigDecimal? = 0.toBigDecimal() //未抵扣扣费
)
