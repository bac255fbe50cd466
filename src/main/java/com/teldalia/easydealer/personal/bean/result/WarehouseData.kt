package com.teldalia.easydealer.personal.bean.result

/**
 * Filename:    WarehouseData
 * Description: 仓库数据
 */
data class WarehouseData(
    var name: String = "",
    var province: String = "",
    var city: String = "",
    var county: String = "",
    var detailAddress: String = "",
    var conurtySet: List<String> = ArrayList()
)
