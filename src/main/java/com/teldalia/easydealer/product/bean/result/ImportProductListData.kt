/*
 * Holds one product row from an import result, with price, units, size, brand, category,
 * shelf-life, state and quantity, plus box and bottle code lists. Each property has a default
 * value, so on the JVM the class also gets a no-argument constructor. Both code lists reuse one
 * nested pair type.
 */
package com.teldalia.easydealer.product.bean.result

import java.math.BigDecimal

/**
 * A new instance starts with guidePrice zero, shelfLifeUnit 3, state 1 and quantity 1. equals and
 * hashCode cover every property, including the mutable lists, so changing a field changes the hash
 * of an instance already stored in a set or map.
 */
data class ImportProductListData(
    var productInfoId: Int = 0,
    var productInfoSpecificationId: String = "",
    var productName: String = "",
    /**
     * 指导价
     */
    var guidePrice: BigDecimal = BigDecimal.valueOf(0),
    /**
     * 指导价单位
     */
    var guidePriceUnit: String = "",
    var specName: String = "",
    var imageUrl: String = "",
    /**
     * 最大单位
     */
    var maxUnit: String = "",
    /**
     * 最小单位
     */
    var minUnit: String = "",
    var length: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
    var weight: Float = 0f,
    var barCode: String = "",
    var brandId: Int = 0,
    var productBrand: String = "",
    var firstCategoryName: String = "",
    var secondCategoryName: String = "",
    var firstDisplayCategoryId: Int = 0,
    var secondDisplayCategoryId: Int = 0,
    var shelfLifeLongTime: Boolean = false,
    var monthOfShelfLife: String = "",
    /**
     * 保质期单位
     */
    var shelfLifeUnit: Int = 3,
    /**
     * 商品状态
     */
    var state: Int = 1,

    /**
     * 产品数量
     */
    var quantity: Int = 1,
    /**
     * 箱码
     */
    var boxCodes: MutableList<BottleCode> = mutableListOf(),
    /**
     * 瓶码
     */
    var bottleCodeList: MutableList<BottleCode> = mutableListOf()
) {
    /**
     * Pairs a code string with an image string, and both default to empty. The same type is used
     * for boxCodes and for bottleCodeList.
     */
    data class BottleCode(
            var code: String = "",
            var image: String = ""
    )
}
