package com.teldalia.easydealer.product.bean.result

/**
 * 库存仓库
 */
data class StockWareHouseData(
    var rid: String? = "", //仓库id
    var name: String? = "", //仓库名
    var dealerId: String? = "", //商户id
    var dealerName: String? = "", //商户名称
    var dealerBusinessType: Int? = null, //商户类型id
    var cityId: Int? = null, //省市区编号
    var wareId: Int? = null,//仓库id
    var state: Int? = null,
    var province: String? = "", //省
    var city: String? = "", //市
    var address: String? = "", //地址
    var county: String? = "", //区
    var street: String? = "", //街道
    var warehouseClass: Int? = null //仓库等级
)
