/*
 * Maps order and return states between a display label (type) and a numeric code (value). get
 * looks a state up by label and getByValue by code. Both fall back to 全部 when nothing matches.
 */
package com.teldalia.easydealer.order.bean.enum_

 enum class OrderState(var type: String, var value: Int?) {

    全部("全部", null),

    待入库("待入库", 11),
    配送中("配送中", 12),
    已完成("已完成", 13),
    已关闭("已关闭", 14),
    分账完成("分账完成", 15),

    退货待审核("待审核", 21),
    已取消退货("已取消退货", 2),
    拒绝取货("拒绝取货", 9),
    拒绝退货("拒绝退货", 43),

    退货中("退货中", 22),
    退货分账("分账中", 23),
    /**
     * 审核完成 has the same label as 已完成. get("已完成") takes the first branch and returns 已完成, so get
     * never returns 审核完成.
     */
    审核完成("已完成", 25);

    companion object {

    fun get(type: String): OrderState {
        return when(type) {
            全部.type -> 全部
            待入库.type -> 待入库
            配送中.type -> 配送中
            已完成.type -> 已完成
            已关闭.type -> 已关闭
            分账完成.type -> 分账完成

            退货待审核.type -> 退货待审核
            已取消退货.type -> 已取消退货
            拒绝取货.type -> 拒绝取货
            拒绝退货.type -> 拒绝退货
            退货中.type -> 退货中
            退货分账.type -> 退货分账
            审核完成.type -> 审核完成

            else -> 全部
        }
    }

    fun getByValue(value: Int?): OrderState {
        return when(value) {
            // 全部's value is null, so getByValue(null) lands here, as does any unknown code via
            // else.
            全部.value -> 全部
            待入库.value -> 待入库
            配送中.value -> 配送中
            已完成.value -> 已完成
            已关闭.value -> 已关闭
            分账完成.value -> 分账完成

            退货待审核.value -> 退货待审核
            已取消退货.value -> 已取消退货
            拒绝取货.value -> 拒绝取货
            拒绝退货.value -> 拒绝退货
            退货中.value -> 退货中
            退货分账.value -> 退货分账
            审核完成.value -> 审核完成

            else -> 全部
        }
    }
}
}
