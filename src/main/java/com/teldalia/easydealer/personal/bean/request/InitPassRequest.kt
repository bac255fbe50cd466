/*
 * Request carrying a staffId and the dealer id taken from SysCache whenever no dealerBaseId is
 * passed.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class InitPassRequest(
        var dealerBaseId: String = SysCache.getDealerBaseId(),
        var staffId: String = ""
)
