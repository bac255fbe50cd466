/*
 * Wraps one non-null shopId string that defaults to empty.
 */
package com.teldalia.easydealer.personal.bean.request

data class ShopInfoRequest(
    var shopId: String = ""
)
