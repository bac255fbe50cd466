/*
 * Pairs a payment password, empty by default, with the SysCache dealer id.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class VerifyPaymentPasswordRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId(),
    var payPass: String = ""
)
