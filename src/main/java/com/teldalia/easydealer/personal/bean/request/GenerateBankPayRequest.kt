package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache
import java.math.BigDecimal

/**
 * Defaults are a zero amount, depositType 0 and an empty clientIp. dealerBaseId is read from
 * SysCache at construction.
 */
data class GenerateBankPayRequest (
    var dealerBaseId :String = SysCache.getDealerBaseId(),
    var clientIp : String? = "",
    var depositType : Int = 0,
    var amount : BigDecimal = BigDecimal.valueOf(0)
)
