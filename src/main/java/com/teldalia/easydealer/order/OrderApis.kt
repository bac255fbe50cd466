/*
 * Holds relative endpoint paths for order, return and purchase requests as compile-time constants.
 */
package com.teldalia.easydealer.order

object OrderApis {
    const val ORDER_COUNT = "applets-order/v1002/orderCount"
    const val ORDER_LIST = "applets-order/v1002/orderList"
    const val ORDER_DETAIL = "applets-order/v1002/orderDetail"
    const val RETURN_LIST = "applets-return/v1002/returnList"
    const val RETURN_COUNT = "applets-return/v1002/returnCount"
    const val RETURN_DETAIL = "applets-return/v1002/returnDetail"
    /**
     * This path uses the same orderList segment as ORDER_LIST, but under the purchase prefix.
     */
    const val PURCHASE_LIST = "applets-purchase/v1002/orderList"
}
