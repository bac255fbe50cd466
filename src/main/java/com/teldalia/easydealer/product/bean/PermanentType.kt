/*
 * Two-state term flag: code 1 for 长期 and code 0 for 非长期.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：长期，非长期
 */
enum class PermanentType(var type: String, var value: Int) {
    长期("长期", 1),
    非长期("非长期", 0),
}
