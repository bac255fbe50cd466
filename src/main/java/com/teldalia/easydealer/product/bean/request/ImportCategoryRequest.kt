/*
 * Category import query for one dealer base id; extends BaseRequest.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class ImportCategoryRequest(
    var dealerBaseId: String = ""
) : BaseRequest()
