/*
 * Holds the filters for listing SKU products to import and extends BaseRequest; every field is
 * non-null, so an unset filter is an empty string.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * When SysCache returns null, dealerBaseId falls back to an empty string, which keeps it non-null.
 */
data class ImportSkuProductListRequest(
    var shopId: String = "",//店铺ID
    var dealerId: String = "",//店铺所属经销商ID
    var dealerBaseId: String = SysCache.getDealerBaseId() ?: "",//登录用户ID
    var productName: String = "",//商品名称
    var brandId: String = "",//品牌ID
    var firstCategoryId: String = "",//一级分类
    var secondCategoryId: String = "",//二级分类
) : BaseRequest()
