package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * dealerId defaults to the dealer base id, the same value as dealerBaseId. Both defaults are read
 * from SysCache when the object is built. Filters left null stay unset.
 */
data class DepositRecordsRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var dealerId: String? = SysCache.getDealerBaseId(),
    var depositType : Int? = null,
    var startTime : String? = null,
    var endTime : String? = null,
    var type : Int? = null,
    var state : Int? = null
) : BaseRequest()
