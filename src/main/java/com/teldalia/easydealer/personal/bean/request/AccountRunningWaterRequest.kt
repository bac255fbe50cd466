/*
 * Filters for the account flow query. dealerBaseId is read from SysCache at each construction, the
 * time and business-number filters start empty, and the type and state codes start null.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

data class AccountRunningWaterRequest(
    var changeType: Int? = null,
    var transactionType: Int? = null,
    var state: Int? = null,
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var endTime: String? = "",
    var startTime: String? = "",
    var businessNo: String? = ""
) : BaseRequest()
