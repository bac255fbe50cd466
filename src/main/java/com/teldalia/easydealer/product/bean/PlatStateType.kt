/*
 * Pairs each of two modes, 按大单位 and 按费率, with a display label and the codes 1 and 2.
 */
package com.teldalia.easydealer.product.bean

enum class PlatStateType(var type: String, var value: Int) {
    按大单位("按大单位", 1),
    按费率("按费率", 2),
}
