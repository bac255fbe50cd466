/*
 * Holds the data for updating a shop: its id, logo, name, service hotline and an optional nested
 * PC-side setting. Every string defaults to empty and the setting to null, so a no-argument
 * instance can be built and filled in field by field.
 */
package com.teldalia.easydealer.personal.bean.request

data class UpdateShopInfoRequest (
    //商铺id
    var shopId: String = "",
    //商铺logo
    var shopLogo: String = "",
    //商铺名称
    var shopName: String = "",
    //服务热线
    var serviceTelephone: String = "",
    //PC设置
    var dealerPcShopSetting: DealerPcShopSetting? = null
){
    /**
     * Groups the PC-side texts, the detail address, the image list and the setting id; each
     * instance gets its own fresh empty image list.
     */
    data class DealerPcShopSetting (
        //商铺简介
        var shopIntroduction: String = "",
        //公告详情
        var announcementDetail: String = "",
        //商铺详情
        var shopDetailIntroduction: String = "",
        //商铺详情地址
        var shopDeatilIntroductionUrl: String = "",
        //详情图片列表
        var imgIntroductionList: MutableList<String> = mutableListOf(),
        //设置id
        var sttingId: String = ""
    )
}
