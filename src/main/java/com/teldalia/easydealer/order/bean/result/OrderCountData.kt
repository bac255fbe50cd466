/*
 * Holds three nullable counts, default zero, from both count endpoints.
 */
package com.teldalia.easydealer.order.bean.result

data class OrderCountData(
    var baseCount: Int? = 0,
    var custodyCount: Int? = 0,
    var ownCount: Int? = 0
)
