/*
 * Holds product import data as a request body built on BaseRequest, with defaults so it can be
 * created empty and filled later. Packaging details go in a nested specification object, and the
 * shelf-life unit labels map to numeric codes through an enum.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import java.math.BigDecimal

/**
 * The dealerBaseId default reads SysCache on each construction that leaves it out, and falls back
 * to an empty string when the cache gives null.
 */
data class ImportProductRequest(
    var dealerBaseId: String = SysCache.getDealerBaseId() ?: "",
    var productBrand: String = "",
    var productName: String = "",
    var regularPrice: BigDecimal = BigDecimal.valueOf(0),
    var regularPriceUnit: String = "",
    var bottleCodes: MutableList<ImportProductListData.BottleCode>? = mutableListOf(),
    var shelfLifeLongTime: Boolean = true,

    var brandId: String? = "",
    var imageUrl: String = "",
    var defaultImageFileId: String = "",
    var firstDisplayCategoryId: Int? = 0,
    var productInfoId: Int = 0,
    var secondDisplayCategoryId: Int? = 0,
    var productInfoSpecificationId: String = "",
    var monthOfShelfLife: String = "",
    var shelfLiftValue: String = "", // 保质期时间
    var shelfLiveUnit: String = "", // 保质期单位
    var shopIds: List<String> = mutableListOf(),
    var productInfoSpecificationMultiTenantAddDTO: SpecificationMultiTenantAddDTO? = null,
    var noBoxCodeImgs: MutableList<String>? = mutableListOf(),
    var noBottleCodeImgs: MutableList<String>? = mutableListOf(),

    ) : BaseRequest() {
    /**
     * Packaging specification that the parent carries in a nullable field that starts as null.
     */
    data class SpecificationMultiTenantAddDTO(
        var specificationId: String = "",
        var boxCodes: MutableList<ImportProductListData.BottleCode>? = mutableListOf(),
        var height: Float = 0f,
        var length: Float = 0f,
        var name: String = "",
        var packageName: String = "",
        var quantity: Int = 0,
        var unitName: String = "",
        var weight: Float = 0f,
        var width: Float = 0f

    ) 

    /**
     * Pairs each shelf-life unit label with a numeric code from 1 to 3.
     */
    enum class ShelfLiveUnitType(var type: String, var value: Int) {
        年("年", 1),
        月("月", 2),
        日("日", 3),;
        companion object {
            /**
             * Compares the label with each constant's type in turn. Any label that matches none of
             * them, such as "周" or an empty string, gives 日 with value 3.
             */
            fun get(type: String): ShelfLiveUnitType {
                if (type == 年.type) return 年
                if (type == 月.type) return 月
                if (type == 日.type) return 日
                return 日
            }
        }
    }
}
