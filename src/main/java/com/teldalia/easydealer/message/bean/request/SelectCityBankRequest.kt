/*
 * Request narrowing by province, generalName and city, all nullable; dealerBaseId comes from
 * SysCache when omitted.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SelectCityBankRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId(),
    var province: String? = "",
    var generalName:String?="",
    var city: String? = ""
)
