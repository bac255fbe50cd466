/*
 * Holds the detail of one outbound stock note: header fields, fee totals, an optional stock user
 * and a mutable list of line items. Every property is a nullable var with a default, so an
 * instance can be built with no arguments and filled in field by field.
 */
package com.teldalia.easydealer.product.bean.result

import java.math.BigDecimal

data class OutStockDetailData(
    var noteNo: String? = "",
    var dealerId: String? = "",
    var outStockTime: String? = "",
    var createTime: String? = "",
    var warehouseName: String? = "",
    var warehouseAddress: String? = "",
    var state: Int? = null,
    var stateName: String? = "",
    var warehouseType: Int? = null,
    var totalFee: BigDecimal? = BigDecimal.valueOf(0),
    var totalWarehouseFee: BigDecimal? = BigDecimal.valueOf(0),
    var totalTransportFee: BigDecimal? = BigDecimal.valueOf(0),
    var mobileNo: String? = "",
    var stockUser: StockUser? = null,
    var infoList: MutableList<OutStockDetailDataInfo>? = mutableListOf()
) {
    /**
     * Carries its own mobileNo, separate from the note-level mobileNo.
     */
    data class StockUser(
        var name: String? = "",
        var mobileNo: String? = ""
    )
    /**
     * One line item; integer counts are kept beside separate string forms, and each item holds its
     * own warehouse and transport fee.
     */
    data class OutStockDetailDataInfo(
        var stockId: String? = "",
        var productSpecificationId: String? = "",
        var productSkuId: String? = "",
        var count: Int? = 0,
        var actualCount: Int? = 0,
        var countStr: String? = "",
        var actualCountStr: String? = "",
        var productName: String? = "",
        var bottleCodes: String? = "",
        var imageUrl: String? = "",
        var productSpec: String? = "",
        var packageName: String? = "",
        var unitName: String? = "",
        var specQuantity: String? = "",
        var warehouseFee: BigDecimal? = BigDecimal.valueOf(0),
        var transportFee: BigDecimal? = BigDecimal.valueOf(0)

    )
}
