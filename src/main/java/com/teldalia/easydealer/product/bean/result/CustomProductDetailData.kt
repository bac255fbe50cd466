package com.teldalia.easydealer.product.bean.result

/**
 * Every property is a nullable var with a default, so readers must still handle null even though
 * only productInfoId starts null. copy() is shallow: the code and image lists stay shared with the
 * original. Mutating any field changes equals and hashCode.
 */
data class CustomProductDetailData(
    var id : String? = "",//产品id
    var productInfoId: String? = null,//产品id
    var productName: String? = "",//产品名称
    var displayFirstCategoryId: Int? = 0,//商品一级分类
    var firstCategoryName: String? = "",//一级分类名称
    var packageName: String? = "",//包装名
    var unitName: String? = "",//包装单位
    var quantity: Int? = 0,// 包装数
    var secondCategoryName: String? = "",//二级类别名称
    var displaySecondCategoryId: Int? = 0,//商品二级分类
    var imgurl: String? = "",//图片地址
    var brandId: String? = "",//品牌id
    var shelfLiftType: Int? = 1,//保质期类型
    var shelfLiftValue: Int? = 0,//保质期值
    var shelfLiveUnit: Int? = 1,//保质期单位
    var lastUpdateTime: Long? = 0L,//最后一次更新时间
    var state: Int? = 0,//状态
    var productInfoSpecId: String? = "",//产品规格id
    var productInfoSpecName: String? = "",//规格名称
    var brandName: String? = "",//品牌名称
    var shopId: String? = "",//店铺id
    var psLength: Float? = 0f,//包装尺寸
    var psWidth: Float? = 0f,//包装尺寸
    var psHeight: Float? = 0f,//包装尺寸
    var psWeight: Float? = 0f,//包装重量
    var suggestedRetailPrice: Double? = 0.00,//建议零售价
    var suggestedRetailPriceUnit: String? = "",//建议零售价单位
    var bottleCodes: MutableList<ImportProductListData.BottleCode>? = mutableListOf(),// 瓶码列表
    var boxCodes: MutableList<ImportProductListData.BottleCode>? = mutableListOf(),// 箱码列表
    var noBottleCodeImgs: MutableList<String>? = mutableListOf(),//无瓶码样图 地址
    var noBoxCodeImgs: MutableList<String>? = mutableListOf(),//无箱码样图 地址
    var refuseReason : String? = "",//驳回原因
    var entryBoxCode: Boolean? = false//是否录入箱码
)
