/*
 * Holds the filters for a flow detail query and extends BaseRequest, with the text filters
 * defaulting to empty strings and both integer types to null.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * The dealerBaseId default is read from SysCache each time an instance is built, so it takes
 * whatever the cache returns at that moment, null included.
 */
data class FlowDetailRequest(
  var dealerBaseId: String? = SysCache.getDealerBaseId(),
  var productSpecificationId: String? = "",
  var warehouseId: String? = "",
  var startTime: String? = "",
  var endTime: String? = "",
  var shopId: String? = "",
  var storeType: Int? = null,
  var bussinessType: Int? = null
) : BaseRequest()
