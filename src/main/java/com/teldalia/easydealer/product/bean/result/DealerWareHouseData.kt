/*
 * Holds one dealer warehouse record, with its location, its codes and the list of sale regions it
 * covers.
 */
package com.teldalia.easydealer.product.bean.result

/**
 * Every property has a default, so an instance can be built with no arguments; saleRegionList is
 * the only non-nullable property, and dealerBusinessType is the only one that defaults to null.
 */
data class DealerWareHouseData(
        var rid: String? = "",
        var name: String? = "",
        var dealerId: String? = "",
        var field_1: String? = "",
        var cityId: String? = "",
        var wareId: Int? = 0,
        var state: Int? = 0,
        var province: String? = "",
        var city: String? = "",
        var address: String? = "",
        var warehouseClass: Int? = 0,
        var dealerBusinessType: Int? = null,
        var saleRegionList: MutableList<SaleRegion> = mutableListOf()
) {
        /**
         * Holds one sale region entry; data class equality compares all ten of its properties.
         */
        data class SaleRegion(
                var waId: String? = "",
                var provinceName: String? = "",
                var cityName: String? = "",
                var countryId: Int? = 0,
                var countryName: String? = "",
                var dealerId: String? = "",
                var saleWarehouseId: Int? = 0,
                var warehouseId: Int? = 0,
                var createTime: String? = "",
                var updateTime: String? = "",
        )
}
