/*
 * Search request pairing a nullable query word with a non-null dealerBaseId taken from SysCache.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SearchApplicationRequest(
        var queryWord: String? = "",//查询字段
        var dealerBaseId: String = SysCache.getDealerBaseId()
)
