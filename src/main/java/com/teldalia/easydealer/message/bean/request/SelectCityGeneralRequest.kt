/*
 * Request with nullable province and city; an omitted dealerBaseId is fetched from SysCache per
 * instance.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SelectCityGeneralRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId(),
    var province:String?="",
    var city: String? = ""
)
