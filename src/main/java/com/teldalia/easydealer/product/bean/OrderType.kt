/*
 * Stock order kinds, each pairing a display label with an integer code from 1 to 6.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：出入库单 的 类型
 */
enum class OrderType(var type: String, var value: Int) {
    销售单("销售单", 1),
    退货单("退货单", 2),
    第三方入库("第三方入库", 3),
    第三方出库("第三方出库", 4),
    盘点单("盘点单", 5),
    委托配送单("委托配送单", 6);
}
