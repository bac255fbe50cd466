/*
 * Workbench menu request body; dealerBaseId defaults to the SysCache value read at each
 * construction.
 */
package com.teldalia.easydealer.workbench.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

data class WorkbenchMenusRequest(var dealerBaseId: String? = SysCache.getDealerBaseId()  // 用户dealerBaseId
) : BaseRequest()
