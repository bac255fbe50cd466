/*
 * dealerBaseId defaults to SysCache.getDealerBaseId(), read each time an instance is built.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class AccountInfoRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
)
