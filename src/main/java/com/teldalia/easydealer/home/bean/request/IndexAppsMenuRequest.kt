/*
 * Request holding the dealer base id, read from SysCache whenever an instance is built without
 * one.
 */
package com.teldalia.easydealer.home.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class IndexAppsMenuRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
)
