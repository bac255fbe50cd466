/*
 * The codes 2 and 1 run opposite to declaration order, so an entry's ordinal never equals its
 * value.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：商品的类型
 */
enum class ProductType(var type: String, var value: Int) {
    自有商品("自有商品", 2),
    久批商品("久批商品", 1),
}
