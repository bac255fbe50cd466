/*
 * Deposit display request extending BaseRequest; dealerBaseId is read from SysCache at
 * construction, and dealerId defaults to empty.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

data class DepositShowRequest(
        var dealerBaseId: String? = SysCache.getDealerBaseId(),
        var dealerId: String? = ""
) : BaseRequest()
