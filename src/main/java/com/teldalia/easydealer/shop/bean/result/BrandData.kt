package com.teldalia.easydealer.shop.bean.result

import java.math.BigDecimal

/**
 * 品牌数据描述信息
 */
data class BrandData(
        var gmv: Int? = 0,                                        //	【int】gmv，单位分
        var numberOfMobileStores: Int? = 0,                       //	【int】移动门店终端数
        var numberOfNewStores: Int? = 0,                          //	【int】新增拓展门店数
        var shopPrice: BigDecimal? = BigDecimal.valueOf(0),       //	【BigDecimal】订货单价，单位元
        var averageNumberOfShopSellingSku: Int? = 0,              //	【int】 单店平均在售SKU数
        var totalNumberOfRepurchaseStoresThirty: Int? = 0,        //	【int】 三十天内复购门店总数
        var permeability: Int? = 0,                               //	【int】 渗透率（可下单门店/已覆盖门店）
        var avtivityGmv: Int? = 0                                 //	【int】 活动gmv，单位分
)
