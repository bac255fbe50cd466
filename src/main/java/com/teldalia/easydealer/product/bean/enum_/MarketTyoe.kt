/*
 * Maps the Int codes 1 to 3 to their labels.
 */
package com.teldalia.easydealer.product.bean.enum_

/**
 * 营销
 */
enum class MarketTyoe(var type:String, var value:Int){
    充值("充值",1),
    扣款("扣款",2),
    转账("转账",3);

    companion object {
        /**
         * Compares the code against each constant's value, so getByValue(2) returns 扣款, while null
         * or any unmatched code gives an empty string.
         */
        fun getByValue(typeCode: Int?): String =
            when (typeCode) {
                充值.value -> 充值.type
                扣款.value -> 扣款.type
                转账.value -> 转账.type
                else -> {
                    ""
                }
            }
    }
}
