/*
 * A query filter built on BaseRequest. The lists start empty, the optional filters start null, and
 * productName starts as an empty string.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class JpProductChargeListRequest(
    var dealerIds: List<String> = ArrayList(),//店铺ID
    var warehouseId: Int? = null,//仓库ID
    var warehouseName: String? = null,
    var brandIdList: List<String> = ArrayList(),
    var firstCategoryId: String? = null,
    var secondCategoryId: String? = null,
    var productName: String = ""
) : BaseRequest()
