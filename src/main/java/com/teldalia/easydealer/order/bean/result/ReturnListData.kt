package com.teldalia.easydealer.order.bean.result

import java.math.BigDecimal

/**
 * @description: 退单列表实体
 */
data class ReturnListData(
    var returnId: String? = "", // 退单主键
    var returnOrderNo: String? = "", // 退货单号
    var returnOrderCreateTime: String? = "", // 退货单创建时间
    var returnOrderReturnTime: String? = "", // 退货时间
    var updateTime: String? = "", // 退单更新时间
    var swapOrderId: String? = "", // 虚拟订单ID

    // 商家
    var dealerName: String? = "", // 商家名称

    // 地址
    var province: String? = "", // 省
    var city: String? = "", // 市
    var county: String? = "", // 区县
    var street: String? = "", // 街道
    var detailAddress: String? = "", // 详细地址
    var addressId: String? = "", // 收货地址id
    var cusAddress: String? = "", // 客户地址(省市区)
    var consigneeName: String? = "", // 收货人
    var consigneePhoneNumber: String? = "", // 收货人电话
    var cusName: String? = "", // 客户名称
    var cusPhoneNumber: String? = "", // 客户电话

    var returnReasou: String? = "", // 退货原因
    var returnImg: String? = "", // 退货图片地址,用逗号分割
    var timeLeft: String? = "", // 距离自动处理时间
    var countStr: String? = "", // 订单总数 格式：XXX件 XXX/包 XXX张

    var returnTypeStr: String? = "", // 退货方式 格式：退回仓库
    var returnCompleteTime: String? = "", // 退货完成时间
    var stateName: String? = "", // 状态名称

    var whetherToShowTime: Boolean? = true, // 是否显示时间，true：显示，false：不显示

    var productCount: Int? = null, // 商品数量
    var totalPackageCount: Int? = null, // 总计包数量
    var totalUnitCount: Int? = null, // 总商品张数
    var returnOrderSsource: Int? = null, // 退单来源(1:正常创建,2:订单主导创建,3:退单主导创建,4:加盟商主导创建)
    var returnType: Int? = null, // 退单类型(1:退货(退人),2:退货(不退人),3:拒收)
    var returnState: Int? = null, // 退单状态(100:待审核,200:待处理,300:待入库,400:退货完成(通过:完成),500:后台关闭(驳回),600被拒收,0被废弃)

    var returnOrderItemCount: Int? = null, // 退货单明细总行数
    var returnOrderAmount: BigDecimal? = BigDecimal.valueOf(0), // 退单金额
    var returnAmount: BigDecimal? = BigDecimal.valueOf(0), // 退货金额
    var returnRealReturnAmount: BigDecimal? = BigDecimal.valueOf(0), // 实退金额（可修改的金额）

    var returnOrderDetaileds: MutableList<ReturnItem>? = mutableListOf(),
) {

    /**
     * 退货单商品
     */
    data class ReturnItem(
        var productSkuId: String? = "", // SKU ID
        var productName: String? = "", // 商品名称
        var packageName: String? = "", // 包装单位名称
        var unitName: String? = "", // sku单位名称
        var sellUnit: String? = "", // aps单位名称
        var productSpec: String? = "", // 规格名称
        var returnBusinessItemId: String? = "", // 退货单明细主键
        var productSpecificationId: String? = "", // aps规格id
        var returnOmsItemId: String? = "", // 同步oms明细主键id
        var countStr: String? = "", // 商品数量 格式：XXX件 XXX/包 XXX张 XXX
        var specQuantity: Int? = 0, // sku单位数量
        var returnCount: Int? = 0, // 退货商品数
        var returnMinUnitTotalCount: Int? = 0, // 退货最小单位总数
        var returnTotalAmount: BigDecimal? = BigDecimal.valueOf(0), // 按比例计算此商品的总退货金额数
        var sellPrice: BigDecimal? = BigDecimal.valueOf(0), // 销售单价
    )
}
