/*
 * Labels seven document kinds with integer codes that are neither contiguous nor in declaration
 * order: 12, 20, 23, 51, 52, 31, 32.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class ArrearsType(var type: String, var value: Int) {

    订单("订单", 12),
    退货单("退货单", 20),
    线下退货单("线下退货单", 23),
    出库单("出库单", 51),
    入库单("入库单", 52),
    仓配数据单("仓配数据单", 31),
    运营费用单("运营费用单", 32);


    companion object {
        /**
         * Checks each constant in turn; null or any unlisted code, such as 0, gives an empty
         * string.
         */
        fun getByValue(value: Int?): String {
            return when (value) {
                订单.value -> 订单.type
                退货单.value -> 退货单.type
                线下退货单.value -> 线下退货单.type
                出库单.value -> 出库单.type
                入库单.value -> 入库单.type
                仓配数据单.value -> 仓配数据单.type
                运营费用单.value -> 运营费用单.type
                else -> ""
            }
        }
    }
}
