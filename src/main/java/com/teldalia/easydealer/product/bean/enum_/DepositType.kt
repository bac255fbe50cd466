package com.teldalia.easydealer.product.bean.enum_

/**
 * Codes run from 0 to 7 in declaration order, matching ordinal.
 */
enum class DepositType(var type: String, var value: Int?) {

    充值("充值", 0),
    解冻("解冻", 1),
    补交("补交", 2),
    商品质检("商品质检", 3),
    慢必赔("慢必赔", 4),
    系统扣除("系统扣除", 5),
    仓储每日结算扣除("仓储每日结算扣除", 6),
    投诉("投诉", 7);

    companion object {
        /**
         * Null or an unknown code gives an empty string.
         */
        fun getByValue(value: Int?): String = values().firstOrNull { it.value == value }?.type ?: ""
    }


}
