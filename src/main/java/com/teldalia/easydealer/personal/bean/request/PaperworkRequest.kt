package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.cache.SysCache

/**
 * 获取资料
 * */
data class PaperworkRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId()
)
