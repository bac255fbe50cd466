package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * dealerBaseId is read from SysCache when the object is built. The other fields stay null until
 * assigned.
 */
data class EditStaffInfoRequest (
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var mobileNo:String? = null,
    var nickName:String? = null,
    var userId:String? = null
)
