/*
 * Models a shop's profile as one serializable graph: the top record nests a list of warehouses and
 * one PC settings object. Both nested types also implement Serializable, so the whole graph can be
 * written out together.
 */
package com.teldalia.easydealer.personal.bean.result

import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments; list properties
 * start empty, while the settings object starts null.
 */
data class ShopInfoData(
    var shopLogo: String? = "",
    var shopName: String? = "",
    var saleCategory: String? = "",
    var warehouseName: String? = "",
    var saleStatisticalGroup: String? = "",
    var serviceTelephone: String? = "",
    var cuntySet: MutableList<String>? = arrayListOf(),//县
    var shopWarehouses: MutableList<ShopWarehouses>? = arrayListOf(),
    var dealerPcShopSetting: DealerPcShopSetting? = null
) : Serializable {

    /**
     * Keeps a warehouse's address split into province, city, county and street detail, with a
     * separate city id.
     */
    data class ShopWarehouses(
        var warehouseId: String? = "",
        var name: String? = "",
        var province: String? = "",
        var city: String? = "",
        var county: String? = "",
        var detailAddress: String? = "",
        var cityId: String? = ""
    ) : Serializable

    data class DealerPcShopSetting(
        var shopIntroduction: String? = "",
        var announcementDetail: String? = "",
        var announcement: String? = "",
        var shopDetailIntroduction: String? = "",
        var shopDeatilIntroductionUrl: String? = "",
        var imgIntroductionList: ArrayList<String>? = arrayListOf()
    ) : Serializable
}
