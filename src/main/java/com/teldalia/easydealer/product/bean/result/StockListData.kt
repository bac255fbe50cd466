/*
 * Holds one entry of the stock in/out order list together with its product lines. Every
 * constructor parameter has a default, so the class can be built with no arguments, and a missing
 * field stays null or empty rather than failing. Of the order-level fields, only createTime is
 * non-nullable, so a null there is not accepted. The product lines sit in infoList, which starts
 * as an empty mutable list.
 */
package com.teldalia.easydealer.product.bean.result

/**
 * 出入库列表数据
 */
data class StockListData(
    /**出入库单ID*/
    var orderId: String? = "",

    /**出入库单号*/
    var orderNo: String? = "",

    /**经销商ID*/
    var dealerId: String? = "",

    /**手机号*/
    var mobileNo: String? = "",

    /**仓库ID*/
    var warehouseId: Int? = null,

    /**仓库类型*/
    var warehouseType: Int? = null,

    /**仓库名称*/
    var warehouseName: String? = "",

    /**创建时间*/
    var createTime: String = "",

    /**入库时间*/
    var inStockTime: String? = null,

    /**出库时间*/
    var outStockTime: String? = null,

    /**总件数*/
    var totalPackageCount: Int? = null,

    /**总瓶数*/
    var totalUnitCount: Int? = null,

    /**状态*/
    var state: Int? = null,

    /**状态名称*/
    var stateName: String? = null,

    /**商品信息*/
    var infoList: MutableList<InStockListInfoData>? = ArrayList()
) {

    /**
     * Each product line carries its required and actual quantities twice, as an Int and as a
     * separate display string. Nothing here keeps each pair in sync, so updating one value leaves
     * the other unchanged.
     */
    data class InStockListInfoData(
        /**出入库明细单ID*/
        var stockId: String? = "",

        /**商品规格ID*/
        var productSpecificationId: String? = "",

        /**需要数量(整数值)*/
        var count: Int? = null,

        /**需要数量(格式化字符串)*/
        var countStr: String? = "",

        /**实际数量(整数值)*/
        var actualCount: Int? = null,

        /**实际数量(格式化字符串)*/
        var actualCountStr: String? = "",

        /**商品名称*/
        var productName: String? = "",

        /**商品规格*/
        var productSpec: String? = "",

        /**包装名称*/
        var packageName: String? = "",

        /**单位名称*/
        var unitName: String? = "",

        /**规格包含数量*/
        var specQuantity: String? = "",

        /**件数描述*/
        var packageCount: String? = "",

        /**瓶数*/
        var unitCount: Int? = null,

        /**所需瓶数*/
        var productCount: Int? = null,

        /**拼接的瓶码*/
        var bottleCodes: String? = ""
    )
}
