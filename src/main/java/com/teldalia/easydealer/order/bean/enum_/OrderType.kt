/*
 * Three order kinds, each with a display label and a code from 0 to 2.
 */
package com.teldalia.easydealer.order.bean.enum_

enum class OrderType(var type: String, var value: Int) {
    销售单("销售单", 0),
    退货单("退货单", 1),
    补货单("补货单", 2)
}
