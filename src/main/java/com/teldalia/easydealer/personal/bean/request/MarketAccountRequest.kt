package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * The default is read from SysCache each time an instance is built, so it holds the dealer cached
 * at that moment.
 */
data class MarketAccountRequest (
    var dealerBaseId: String = SysCache.getDealerBaseId()
)
