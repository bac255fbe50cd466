/*
 * Request carrying only dealerBaseId, read from SysCache whenever the argument is omitted.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SelectAllProvinceRequest(var dealerBaseId: String = SysCache.getDealerBaseId())
