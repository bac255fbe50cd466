package com.teldalia.easydealer.shop.bean

/**
 * @des  入驻类型
 **
店铺入驻：0
云仓入驻：3
供应商入驻：6
品牌商入驻：7
 *
 */

enum class ServerType(var type: String, var value: Int) {
    /**
     * Codes skip numbers (0, 3, 6, 7), so never use ordinal.
     */
    店铺入驻("店铺入驻", 0),
    云仓入驻("云仓入驻", 3),

    供应商入驻("供应商入驻", 6),
    品牌商入驻("品牌商入驻", 7),
}
