package com.teldalia.easydealer.shop

/**
 * @packgename com.teldalia.easydealer.shop
 */
object ShopApis {
    /**
     * app商城首页跳转信息
     */
    const val GET_SHOP_MENUS = "app/v1001/index/shopIndexMenu"

    /**
     * 获取店铺入驻列表
     */
    const val GET_SHOP_SETTLE_IN_LIST = "applets-center/v1002/shopSettleInList"
    /**
     * 用户留言
     */
    const val USER_LEAVEA_MESSAGE = "applets-user/v1002/userLeaveaMessage"
}
