package com.teldalia.easydealer.shop.bean.result

/**
 * @Description 首页类
 */
data class ShopIndexData(
    var brands: BrandData? = null, //品牌信息
    var shops: ShopData? = null, //店铺信息
    var stores: StoreData? = null, //仓库
    var storehouses: StorehousesData? = null, //在线店铺
    var supplys: SupplyData? = null, //供应商
    var assistants: MutableList<AssistantData>? = arrayListOf(), //小助手
    var helps: MutableList<HelpData>? = arrayListOf(), //帮助列表
    var applications: MutableList<ApplicationData>? = arrayListOf(), //应用
    var advertisings: MutableList<AdvertisingData>? = arrayListOf() //新闻或广告
)
