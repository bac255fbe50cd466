/*
 * Stock list filter states, each pairing a label with a nullable status code, plus companion
 * lookups by label or by code that fall back to 全部.
 */
package com.teldalia.easydealer.product.bean

enum class StockListState(var type: String, var value: Int?) {
    /**
     * The null value marks 全部, so getByValue(null) resolves to this entry.
     */
    全部("全部", null),
    /**
     * Two entries share the label 待审核, and two others share 已关闭, so a lookup by label reaches only
     * the first entry of each pair.
     */
    待审核11("待审核", 11),
    待审核0("待审核", 0),
    待出库("待出库", 2),
    已出库("已出库", 3),
    出库已关闭("已关闭", 5),
    待入库("待入库", 10),
    已入库("已入库", 4),
    入库已关闭("已关闭", 12);

    companion object {
        /**
         * Labels are checked in declaration order: 待审核 always yields 待审核11, 已关闭 always yields
         * 出库已关闭, and any unknown label gives 全部.
         */
        fun get(type: String): StockListState {
            return when (type) {
                全部.type -> 全部
                待审核11.type -> 待审核11
                待审核0.type -> 待审核0
                待出库.type -> 待出库
                已出库.type -> 已出库
                出库已关闭.type -> 出库已关闭
                待入库.type -> 待入库
                已入库.type -> 已入库
                入库已关闭.type -> 入库已关闭
                else -> 全部
            }
        }

        /**
         * Codes are compared with null allowed; null or an unlisted code such as 1 returns 全部.
         */
        fun getByValue(value: Int?): StockListState {
            return when (value) {
                全部.value -> 全部
                待审核11.value -> 待审核11
                待审核0.value -> 待审核0
                待出库.value -> 待出库
                已出库.value -> 已出库
                出库已关闭.value -> 出库已关闭
                待入库.value -> 待入库
                已入库.value -> 已入库
                入库已关闭.value -> 入库已关闭
                else -> 全部
            }
        }
    }
}
