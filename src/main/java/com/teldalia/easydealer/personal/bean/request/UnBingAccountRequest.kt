/*
 * Pairs dealerBaseId, taken from SysCache.getDealerBaseId() at construction, with payPass, which
 * stays null unless set.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class UnBingAccountRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var payPass: String? = null
)
