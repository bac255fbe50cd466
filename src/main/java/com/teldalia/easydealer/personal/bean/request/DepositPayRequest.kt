/*
 * Deposit payment request whose dealerBaseId defaults to SysCache's id, read anew for each
 * construction.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class DepositPayRequest(var dealerBaseId: String? = SysCache.getDealerBaseId(),
                             var clientIP: String? = null, var depositType: Int? = 0)
