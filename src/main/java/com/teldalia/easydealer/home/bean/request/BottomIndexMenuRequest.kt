/*
 * Request body whose dealer base id defaults to the value SysCache returns when each instance is
 * built.
 */
package com.teldalia.easydealer.home.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class BottomIndexMenuRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
)
