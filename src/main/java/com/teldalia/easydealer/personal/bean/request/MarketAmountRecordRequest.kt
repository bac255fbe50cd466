/*
 * Request data extending BaseRequest; the dealer id is read from SysCache whenever none is passed
 * at construction.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

data class MarketAmountRecordRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId(),
    var marketType: Int? = null,
    var typeList: MutableList<String>? = arrayListOf()
) : BaseRequest()
