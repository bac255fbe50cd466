package com.teldalia.easydealer.product.bean

/**
 *  描述：区域价格，sku销售区域
 */
enum class ShopRegionType(var type: String, var value: Int) {
    区域价格("区域价格", 0),
    sku销售区域("sku销售区域", 1),
}
