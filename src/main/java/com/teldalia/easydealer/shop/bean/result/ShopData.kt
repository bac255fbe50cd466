package com.teldalia.easydealer.shop.bean.result

import java.math.BigDecimal

/**
 * 订单列表实体
 */
data class ShopData(
        var waitPayNum : Int? = 0,                               // Int	待付款订单
        var waitDeliveryNum : Int? = 0,                          // Int	待发货订单
        var delayedDeliveryNum : Int? = 0,                       // Int	延迟发货
        var returnNum : Int? = 0,                                // Int	退款订单数
        var orderAmount : BigDecimal? = BigDecimal.valueOf(0),   // BigDecimal	订货总金额
        var orderNum : Int? = 0,                                 // Int	订货门店数
        var skuIdCount : Int? = 0,                               // Int	活跃用户数
        var movingSkuCount : Int? = 0                            // Int	滞铺SKU数量
)
