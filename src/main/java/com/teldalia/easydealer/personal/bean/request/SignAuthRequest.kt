/*
 * Flow, dealer and shop ids default to empty strings. thirdId defaults to
 * SysCache.getDealerBaseId(), evaluated on each construction.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SignAuthRequest(
    var flowId: String? = "",
    var dealerId: String? = "",
    var shopId: String? = "",
    var thirdId: String? = SysCache.getDealerBaseId()
)
