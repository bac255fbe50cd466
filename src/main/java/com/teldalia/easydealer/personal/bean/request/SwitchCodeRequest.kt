/*
 * Holds only the dealer id, taken from SysCache unless given explicitly.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SwitchCodeRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId()
)
