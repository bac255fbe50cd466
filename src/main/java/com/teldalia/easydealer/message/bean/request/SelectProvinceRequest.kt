/*
 * Same shape as SelectAllProvinceRequest: only dealerBaseId, defaulted from SysCache at
 * construction when omitted.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class SelectProvinceRequest(var dealerBaseId: String = SysCache.getDealerBaseId())
