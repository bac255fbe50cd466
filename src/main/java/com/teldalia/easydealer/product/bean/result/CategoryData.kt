/*
 * Holds one category with its child display categories; every field has a default except a child's
 * name, so each CategoryWithChild must be given a name.
 */
package com.teldalia.easydealer.product.bean.result

/**
 * 品类列表接口返回数据
 */
data class CategoryData(
    /**
     * 品类id
     */
    var categoryId: Int = 0,
    /**
     * 品类名称
     */
    var name: String = "",

    var entryBoxCode: Boolean = false,
    //下一级品类信息
    var displayCategoryWithChildList: MutableList<CategoryWithChild> = ArrayList()
) {
    data class CategoryWithChild(
        var categoryId: Int = 0,
        var parentId: Int = 0,
        var name: String
    )
}
