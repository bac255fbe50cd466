/*
 * Request pairing an optional user id with a dealer base id read from SysCache at construction.
 */
package com.teldalia.easydealer.home.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class HomeIndexRequest(
    var userId: String? = null,
    var dealerBaseId: String?  = SysCache.getDealerBaseId()
)
