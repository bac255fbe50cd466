/*
 * Pairs each menu entry's display label with a string key; unlike the other enums here, value is a
 * String rather than an Int.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class MenuType(type: String, value: String) {
    设置("设置", "setting"),
    对公账号("对公账号", "publicAccount"),
    我的钱包("我的钱包", "wallet"),
    我的员工("我的员工", "staff"),
    店铺管理("店铺管理", "shop"),
    证照管理("证照管理", "licenseManagement"),
    我的合约("我的合约", "contractIndex");


    var type = type
    var value = value
}
