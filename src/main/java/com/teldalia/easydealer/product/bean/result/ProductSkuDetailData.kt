/*
 * Holds all the data needed to display one product SKU. It groups the SKU's attributes, its
 * images, its sale policy, its combined sale specification and the regions where it is sold. Every
 * property is a mutable var with a default, so the whole tree can be built with no arguments and
 * filled in later. Defaults differ by field: most strings start empty and numbers start at zero,
 * while some limit-rule fields and both code lists start as null. SaleRegions is shared: it
 * appears in the top-level saleRegions list and again inside each RegionSalePriceDTO, so one
 * region shape serves both.
 */
package com.teldalia.easydealer.product.bean.result

import java.math.BigDecimal

//商品sku展示所需信息
data class ProductSkuDetailData(
    var productSku: ProductSku = ProductSku(),
    var dealerPcProductImgDTO: DealerPcProductImgDTO = DealerPcProductImgDTO(),
    var productSalePolicy: ProductSalePolicy = ProductSalePolicy(),
    var productSaleSpecification:ProductSaleSpecification = ProductSaleSpecification(),
    var saleRegions: MutableList<SaleRegions> = arrayListOf()
) {
    //商品sku信息
    data class ProductSku(
        var productSkuId: String? = "",
        var inventory: String? = "",
        var canUpdateImg: Boolean? = true,
        var productState: Int? = 0,//商品状态 1：上架 2：下架
        var specificationName: String? = "",
        var quantity: Int? = 0,//每套规格包含的套装数量
        var unitName: String? = "",//产品规格单
        var packageName: String? = "",//产品规格包
        var productInfoSpecId: Int? = 0,//产品规格默认id
        var productName: String? = "",//产品名称
        var imageUrl: String? = "",//图片地址
        var firstCategoryName: String? = "",// 一级分类名称
        var secondCategoryName: String? = "",//二级分类名称
        var brandName: String? = "",//品牌名称
        var bottleCodes: MutableList<String>? = null,
        var boxCodes: MutableList<String>? = null,
        var psLength: Float? = 0f,
        var psWidth: Float? = 0f,
        var psHeight: Float? = 0f,
        var psWeight: Float? = 0f,
        var suggestedRetailPrice: BigDecimal? = BigDecimal.valueOf((0)),//商品建议零售价
        var suggestedRetailPriceUnit: String? = "",//商品建议零售价单位
        var shelfLiftType: Int? = 1,//商品保质期类型 1月 2年
        var shelfLiftValue: Int? = 0,//商品保质期
        var shelfLiveUnit: Int? = 1,//商品保质期单位
        var afterSaleDescription: String? = "",//售后描述
    )

    //商品图片
    data class DealerPcProductImgDTO(
        var skuImages: ArrayList<SkuImage>? = arrayListOf(),
        var skuSlideShowImages: ArrayList<SkuImage>? = arrayListOf(),
        var productSecondTitle: String? = "",
        var infoImage: String? = "",
        var productIntroduce: String? = "",
    ) {
        // One image entry. The same type is used by both the skuImages and skuSlideShowImages
        // lists. Both fields are nullable but default to 0 and an empty string, so a freshly built
        // entry has no nulls. As a data class, it treats two entries as equal only when both num
        // and image match.
        data class SkuImage(
            var num: Int? = 0,
            var image: String? = ""
        )
    }

    //产品售卖规格
    data class ProductSalePolicy(
        var saleProlicyId: String? = "",
        var saleUnits: MutableList<String>? = mutableListOf(),
        var packageName: String? = "",//产品规格包（例：箱）
        var unitName: String? = "",//产品规格单（默认数量单位：例如瓶、袋等）
        var warehouseType: Int? = 0,//仓库种类 1 当地仓 2 调货 3中转仓
        var deliveryMode: Int? = 0,//配送类型 1.自提 2. 可配送
        var sellingPrice: BigDecimal? = BigDecimal.valueOf((0)),//售价
        var productDate: String? = "",
        var priceUnit: String? = "",
        var state: Int? = 0,//是否设置区域价
        var purchaseState: Boolean? = false,//是否设置起订量
        var regionState: Boolean? = false,//是否设置区域销售
        var returnType:Int? = 0,//退货政策类型 1： 不能退 2：可退货
        var returnTypStr:String? = "",
        var salePolicyRuleDTO: SalePolicyRuleDTO? = SalePolicyRuleDTO(),
        var regionSalePriceList: MutableList<RegionSalePriceDTO>? = mutableListOf()
    ) {
        //起订量规则
        data class SalePolicyRuleDTO(
            var limitRuleId: String? = null,
            var promotionInfo: String? = "",
            var ruleBeginTime: String? = "",
            var ruleEndTime: String? = "",
            var minPurchaseNum: Int? = null,
            var limitationNum: Int? = null,
            var intervalDay: Int? = null,
            var permanent: Int? = null,
        )
        //区域售卖规格
        data class RegionSalePriceDTO(
            var detailId: String? = "",
            var wholesalePrice: BigDecimal = BigDecimal.valueOf(0),//市场管理费
            var wholesalePriceUnit: String? = "",//市场管理费单位
            var saleRegion : MutableList<SaleRegions>? = mutableListOf(),
        )
    }

    //产品规格（组合规格，一套多少本）
    data class ProductSaleSpecification(
        var saleSpecificationId:String? = "",//产品组合规格id
        var quantity:Int? = 0,//组合规格数量
        var minUnit:String? = "",//组合规格最小单位
        var saleSpecificationName:String? = "",//组合规格名称
        var saleUnit:String? = "",//销售最小单位
        var editState: Boolean? = false,
    )

    /**
     * Both the top-level saleRegions list and RegionSalePriceDTO.saleRegion hold this type, so
     * changing its fields changes both payloads. The data-class equality compares all four
     * strings, so two entries with the same provinceId but a different provinceName are not equal.
     * Because the fields are var, changing one after an entry is placed in a hash-based collection
     * changes its hash.
     */
    data class SaleRegions(
        var regionArea: String? = "",
        var provinceId: String? = "",
        var areaId: String? = "",
        var provinceName: String? = ""
    )

}
