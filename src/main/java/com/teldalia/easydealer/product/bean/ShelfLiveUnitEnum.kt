/*
 * Shelf-life units with codes 1 to 3, plus companion lookups by label or by code that fall back to
 * 日 on any unmatched input.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：年、月、日
 */
enum class ShelfLiveUnitEnum(var type: String, var value: Int) {
    年("年", 1),
    月("月", 2),
    日("日", 3);

    companion object {
        /**
         * An unknown label, such as an empty string, returns 日, the same as an exact match on 日.
         */
        fun get(type: String): ShelfLiveUnitEnum {
            return when (type) {
                年.type ->年
                月.type -> 月
                日.type -> 日
                else -> 日
            }
        }

        /**
         * A null or unlisted code, e.g. 4, also returns 日, so callers cannot tell a missing value
         * from an explicit 日.
         */
        fun getByValue(value: Int?): ShelfLiveUnitEnum {
            return when (value) {
                年.value -> 年
                月.value -> 月
                日.value -> 日
                else -> 日
            }
        }
    }

}
