/*
 * Mutable, nullable result model for a stock-in note, with header fields and a nested list of
 * product line items.
 */
package com.teldalia.easydealer.product.bean.result

/**
 * Every parameter has a default, so a no-argument constructor exists, and infoList starts as a
 * fresh empty ArrayList per instance.
 */
data class InStockDetailData(
    var noteNo: String? = "",//入库编码
    var mobileNo: String? = "",//联系电话
    var dealerId: String? = "",
    var inStockTime: String? = "",//入库时间
    var createTime: String? = "",//创建时间
    var warehouseName: String? = "",
    var warehouseAddress: String? = "",
    var state: Int? = null,// 入库单状态
    var stateName: String? = "",//状态名称
    var warehouseType: Int? = null, //	仓库类型
    var infoList: MutableList<InStockDetailDataInfo>? = ArrayList()
) {

    /**
     * Each item holds quantities twice: as Int count and actualCount, and as String countStr and
     * actualCountStr.
     */
    data class InStockDetailDataInfo(
        var stockId: String? = "",
        var productSpecificationId: String? = "",//规格id
        var productSkuId: String? = "",//sku
        var count: Int? = 0, //	数量
        var actualCount: Int? = 0,
        var countStr: String? = "",
        var actualCountStr: String? = "",
        var productName: String? = "",
        var bottleCodes: String? = "",
        var imageUrl: String? = "",
        var productSpec: String? = "",//规格名称
        var packageName: String? = "",
        var unitName: String? = "",
        var specQuantity: String? = "" // 销售规格
    )
}
