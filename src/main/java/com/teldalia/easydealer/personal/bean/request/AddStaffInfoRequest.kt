/*
 * Fields for adding a staff member; only dealerBaseId has a default, read from SysCache, and all
 * others start null.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class AddStaffInfoRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var mobile: String? = null,
    var nickName: String? = null,
    var password: String? = null,
    var dealerType: Int? = null,
    var state: Int? = null,
)
