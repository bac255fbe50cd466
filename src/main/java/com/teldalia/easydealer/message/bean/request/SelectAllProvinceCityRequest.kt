/*
 * Request whose dealerBaseId is taken from SysCache per instance when omitted, plus an optional
 * province.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SelectAllProvinceCityRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId(),
    var province:String?=""
)
