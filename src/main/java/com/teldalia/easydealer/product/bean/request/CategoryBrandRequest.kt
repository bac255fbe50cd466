package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

/**
 *
 *  Description : CategoryBrandRequest 查询经销商分类与品牌列表数据请求
 */
data class CategoryBrandRequest(
    var shopIds: List<String> = ArrayList(),
    var whetherToIncludeSelfBuiltProducts: Boolean = true //是否包含自建商品
) : BaseRequest()
