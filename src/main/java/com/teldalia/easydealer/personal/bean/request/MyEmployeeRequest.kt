/*
 * Employee query extending BaseRequest: queryStr defaults to empty, state to null, and
 * dealerBaseId to SysCache's id at each construction.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

data class MyEmployeeRequest(
        var queryStr: String = "", var state: Int? = null,
        var dealerBaseId: String = SysCache.getDealerBaseId())
    : BaseRequest()
