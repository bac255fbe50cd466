/*
 * Serializable data class for a category and its brand list; equality covers id, name and brands.
 */
package com.mirito.yijingxiao.product.bean

import java.io.Serializable
import java.util.ArrayList

data class Category(val categoryId: Long, val name: String, val categoryBrands: ArrayList<Brand>) : Serializable {
    companion object {
        const val DEFAULT_ALL_CATEGORY = 1000L
    }
}
