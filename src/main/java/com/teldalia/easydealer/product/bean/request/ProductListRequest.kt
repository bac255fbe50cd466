/*
 * A product list filter on BaseRequest covering shops, sale and product state, brands and
 * first-level categories; unset filters stay null or empty.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class ProductListRequest(
    var shopIds: List<String> = ArrayList(),
    var saleState: Int? = null,//1 售完
    var productState: Int? = null,
    var brandIdList: List<Int> = ArrayList(),
    var firstCategoryId: String? = null,
    var firstCategoryIdList: List<String> = ArrayList()
) : BaseRequest()
