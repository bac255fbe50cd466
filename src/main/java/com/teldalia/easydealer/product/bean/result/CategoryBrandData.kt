/*
 * Holds one category with its list of brands; every field has a default, so an empty instance can
 * be built.
 */
package com.teldalia.easydealer.product.bean.result

data class CategoryBrandData(
    var categoryId: Int = 0,
    var name: String = "",
    var entryBoxCode: Int = 0,
    var categoryBrands: MutableList<Brand> = ArrayList()
) {
    data class Brand(
        var brandId: Int = 0,
        var brandName: String = "",
        var firstDisplayCategoryId: String = ""
    )
}
