package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * 排序规则选择之后的请求
 */
data class SortSkuProductListRequest(
    var shopId: String = SysCache.getInstance(App.instance).realityWarehouse.shopId ?: "",
    var saleState: Int? = 0,//合格/不合格(大于6个月, 小于6个月) 0 大于6个月 1 小于6个月
    var productState: Int = -1,//下架/上架 -1 全部， 1上架 2已下架的
    var sequenceDesc: Int = 1//排序规则：true 降序 1 false 升序 0
) : BaseRequest()
