package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 记录列表
 */
data class RecordListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),//经销商唯一标识
)
