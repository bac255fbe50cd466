/*
 * Query for a dealer's consignee list; extends BaseRequest.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class FindConsigneerListRequest(
    var dealerId: String? = ""//经销商ID
) : BaseRequest()
