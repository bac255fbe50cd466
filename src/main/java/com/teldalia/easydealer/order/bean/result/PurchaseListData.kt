/*
 * Holds one purchase requisition as a plain data record: order-level fields such as number,
 * requester, state, type and total amount, plus a list of line items, each of which may carry
 * nested product details. Every property is a nullable var with a default, so each of the three
 * classes can be built with no arguments and then filled field by field. The classes only store
 * values; they compute nothing and call no other code.
 */
package com.teldalia.easydealer.order.bean.result

import java.math.BigDecimal

/**
 * As a data class, its equals, hashCode and copy cover every constructor property, including
 * items. BigDecimal equality also compares scale, so a totalAmount of 0 (the default, scale 0) and
 * one of 0.00 make two otherwise equal records unequal. The state, type and payType codes are
 * plain Ints, and nothing here limits them to the listed values.
 */
data class PurchaseListData(
    var id: String? = "",//进货单id
    var requisitionNo: String? = "",//单号
    var createTime: String? = "",//新增时间
    var cityName: String? = "",//店铺区域
    var requisitionUserName: String? = "",//姓名
    var requisitionUserRole: String? = "",//职位
    var countStr: String? = "",//数量
    var requisitionUserMobileNo: String? = "",//电话
    var requistitionTime: String? = "",//创建时间
    var isFirstAuditNote: Boolean? = false,//当前登录人是否是第一审核人
    var isNewProvider: Boolean? = false,//是否是新户
    var isCanAudit: Boolean? = false,
    var isDeliver: Boolean? = false,//是否可配货
    var state: Int? = null,//进货单流程状态,1、未进货（流通）;3、未提交采购单;5、供应商确认中;6、供应商确认完成;7、第一级审核中;8、第二级审核中;9、审核完成;10、对方余额不足;11、订单同步完成;12、订单同步失败;13、取消退款中;14、取消退款完成;15、退款失败，待重新退款;16、采购取消;17、退款重试中;
    var type: Int? = null,//任务类型 1 补货入库  2 普通采购 3 特价买赠
    var payType: Int? = null,//1 货到付款 2 账期支付
    var allocationNoteCount: Int? = null,//子订单数量
    var totalAmount: BigDecimal? = BigDecimal.valueOf(0),//订单总额
    var items: List<PurchaseListItem>? = arrayListOf(),

    ) {
    /**
     * This class is nested rather than inner, so an item holds no reference to its enclosing
     * PurchaseListData and can be created on its own. Counts default to null while prices default
     * to zero, so callers see a missing count and a zero price differently.
     */
    data class PurchaseListItem(
        var id: String? = "",//进货单详情id
        var auditState: Int? = null,//审核状态 3待审核 4审核通过 5审核不通过
        var saleType: Int? = null,//订单类型 1、订单产生时直接入库;2需要采购并入库;
        var rebateType: Int? = null,//销售类型 1 常规 2 返利 3 差价
        var purchaseRequisitionCount: Int? = null,//采购单的原始数量
        var displayPurchaseRequisitionCount: Int? = null,//采购单的原始数量（剔除了自己是二级审核的数量）
        var purchaseCount: Int? = null,//显示数量（审核数量 + 采购数量）
        var singleRebate: Int? = null,//单件返点
        var auditPurchaseCount: Int? = null,//审核数量
        var providerConfirmUnitCount: Int? = null,//显示数量（箱 + 散）
        var providerConfirmSpecificationCount: Int? = null,//箱规数量
        var isNotSku: Boolean? = false,//是否无sku产品 true是无sku产品
        var whetherRebate: Boolean? = false,//判断该产品是否支持返利
        var isGiveaway: Boolean? = false,//是否是赠品
        var isHQAgentProduct: Boolean? = false,//直营代销产品的标志
        var isInvoice: Boolean? = false,
        var isCanPurchase: Boolean? = false,//true：可以采购该产品   false：不可以采购该产品
        var price: BigDecimal? = BigDecimal.valueOf(0),//商品单价
        var totalAmount: BigDecimal? = BigDecimal.valueOf(0),//当前该产品的总计金额
        var providerConfirmPrice: BigDecimal? = BigDecimal.valueOf(0),//单件总计
        var providerConfirmPriceUnit: BigDecimal? = BigDecimal.valueOf(0),
        var retailPrice: BigDecimal? = BigDecimal.valueOf(0),//零售价
        var adviceRetailPrice: BigDecimal? = BigDecimal.valueOf(0),//指导零售价
        var platformSalePrice: BigDecimal? = BigDecimal.valueOf(0),//平台出货价
        var barePrice: BigDecimal? = BigDecimal.valueOf(0),//箱规裸价
        var productInfo: ProductInfo? = null,
        var unit: String? = "",
        var displayMonthSaleCount: String? = "",//单月
        var displauPurchaseCount: String? = "",//累计进货
    ) {
        // Holds the product details for one item; productInfo defaults to null, so code that reads
        // it must handle an item without it.
        data class ProductInfo(
            var imageUrl: String? = "",
            var packageName: String? = "",
            var specification: String? = "",
            var unitName: String? = "",
            var packageQuantity: Int? = null,
            var productId: String? = "",
            var extraProductId: String? = "",
            var productName: String? = ""
        )
    }

}
