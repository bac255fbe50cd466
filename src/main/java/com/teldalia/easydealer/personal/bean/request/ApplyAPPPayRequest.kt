/*
 * Carries dealer id, amount, client IP and app id, with the dealer id defaulting from SysCache.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import java.math.BigDecimal

/**
 * Each construction that omits dealerBaseId reads SysCache again, so the default follows the
 * current cache value.
 */
data class ApplyAPPPayRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var amount: BigDecimal? = BigDecimal.valueOf(0),
    var clientIp: String? = "",
    var appId: String? = ""
)
