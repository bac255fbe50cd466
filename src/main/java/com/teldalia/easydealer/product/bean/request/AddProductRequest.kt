/*
 * Request body for adding a product. It carries brand, category, image, shelf life, bottle codes
 * or images in their place, and one nested specification with its size, price and box codes; id is
 * null by default.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.product.bean.result.ImportProductListData
import java.math.BigDecimal

/**
 * Text fields default to empty strings; the id, brand id, category ids and code or image lists
 * default to null.
 */
data class AddProductRequest(
    var id: String? = null,
    var dealerBaseId: String = "",
    var shopId: String = "",
    var type: Int = 0,
    var productName: String = "",
    var productBrand: String = "",
    var brandId: String? = null,
    var firstDisplayCategoryId: Int? = null,
    var secondDisplayCategoryId: Int? = null,
    var imageUrl: String = "",
    var monthOfShelfLife: String = "",//保质期
    var shelfLifeUnit: String = "",
    var shelfLifeLongTime: Boolean = false,//长期
    var bottleCodes: List<ImportProductListData.BottleCode>? = null,
    var noBottleCodeImgs: List<String>? = null,
    var noBoxCodeImgs: List<String>? = null,
    var productInfoSpecificationMultiTenantAddDTO: SpecificationMultiTenantAddDTO? = null
) {
    /**
     * regularPrice defaults to zero but accepts null; quantity, sizes and weight default to 0.
     */
    data class SpecificationMultiTenantAddDTO(
        var specificationId: String = "",
        var name: String = "",
        var unitName: String = "",
        var packageName: String = "",
        var quantity: Int = 0,
        var height: Float = 0f,
        var length: Float = 0f,
        var weight: Float = 0f,
        var width: Float = 0f,
        var regularPrice: BigDecimal? = BigDecimal.ZERO,//建议零售价
        var regularPriceUnit: String = "",
        var boxCodes: List<ImportProductListData.BottleCode>? = null
    )
}
