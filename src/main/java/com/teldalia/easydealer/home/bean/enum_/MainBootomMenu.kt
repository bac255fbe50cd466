/*
 * Bottom tab menu entries, each pairing its label with a numeric code; the codes are not
 * sequential.
 */
package com.teldalia.easydealer.home.bean.enum_

/**
 * 底部tab菜单枚举
 */

enum class MainBootomMenu(var type: String, var value: Int) {

    首页("首页", 31),
    店铺("店铺", 1),
    供应商("供应商", 6),
    云仓配("云仓配", 3),
    品牌商("品牌商", 7),
    联营("联营", 9),
    消息("消息", 32),
    我的("我的", 33);


    companion object {
        /**
         * Maps a tab code to a page title: 1 gives the merchant sign-up title, and 6, 3 and 7 give
         * the short supply, warehousing and brand titles. Any other code, including 31 or null,
         * gives an empty string.
         */
        fun getTitleByValue(v: Int?): String {
            return when (v) {
                MainBootomMenu.店铺.value -> {
                    "商家入驻"
                }
                MainBootomMenu.供应商.value -> {
                    "供应"
                }
                MainBootomMenu.云仓配.value -> {
                    "仓配"
                }
                MainBootomMenu.品牌商.value -> {
                    "品牌"
                }
                else -> {
                    ""
                }
            }
        }
    }

}
