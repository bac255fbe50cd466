/*
 * Names an item and its shop; both ids default to empty strings.
 */
package com.teldalia.easydealer.product.bean.request

data class UpdateInfoStateRequest(
    var id: String? = "",
    var shopId: String? = ""
)
