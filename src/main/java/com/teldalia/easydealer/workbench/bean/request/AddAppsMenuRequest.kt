/*
 * Request body for submitting module keys; dealerBaseId defaults to the cached id when
 * constructed.
 */
package com.teldalia.easydealer.workbench.bean.request

import com.teldalia.easydealer.base.cache.SysCache

data class AddAppsMenuRequest(var dealerBaseId: String? = SysCache.getDealerBaseId(),  // 用户dealerBaseId
                              var moduleKey: MutableList<String>? = ArrayList() // 功能模块
)
