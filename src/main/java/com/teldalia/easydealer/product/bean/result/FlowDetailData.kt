/*
 * Mutable nullable result record; orderNo and createTime default to empty strings.
 */
package com.teldalia.easydealer.product.bean.result

data class FlowDetailData(
    var orderNo: String? = "",
    var createTime: String? = "",
    var orderType: Int? = null,
    var stockType: Int? = null,
    var stockCount: String? = null
)
