/*
 * Wraps a category-brand record and exposes its name and its categoryId as a string.
 */
package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.CategoryBrandData

data class CategorpUIData(
    var categoryData: CategoryBrandData
) {
    val categoryName
        get() = categoryData.name
    val categoryId: String
        get() = categoryData.categoryId.toString()
}
