/*
 * Pairs a nullable amount with a dealer id that SysCache supplies unless passed.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import java.math.BigDecimal

data class MarketTransferRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var amount: BigDecimal? = null
)
