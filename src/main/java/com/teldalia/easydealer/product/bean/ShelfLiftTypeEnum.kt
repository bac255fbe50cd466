/*
 * Two-state shelf-life flag: code 1 for 永久 and code 0 for 非永久.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：永久，非永久
 */
enum class ShelfLiftTypeEnum(var type: String, var value: Int) {
    永久("永久", 1),
    非永久("非永久", 0),
}
