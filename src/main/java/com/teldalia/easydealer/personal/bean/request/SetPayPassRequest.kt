/*
 * Holds the fields for setting a payment password. dealerBaseId defaults to
 * SysCache.getDealerBaseId() at construction, and the others default to empty strings.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SetPayPassRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var identifyingCodeId: String?="",
    var mobile: String?="",
    var payPass: String?="",
    var validateCode: String?=""
)
