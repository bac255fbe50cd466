/*
 * Body listing dealer or shop ids; the list is empty by default.
 */
package com.teldalia.easydealer.product.bean.request

data class DealerWareHouseListRequest(
    var dealerIds: List<String> = ArrayList()//经销商/店铺ID
)
