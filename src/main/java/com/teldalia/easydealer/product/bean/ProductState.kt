/*
 * Product states with integer codes; 全部 carries -1, and the codes do not follow declaration order,
 * so look states up by value and not by ordinal.
 */
package com.teldalia.easydealer.product.bean

/**
 *  描述：商品的状态
 */
enum class ProductState(var type: String, var value: Int) {
    全部("全部", -1),
    上架("上架", 1),
    废弃("废弃", -3),
    待审核("待审核", 3),
    下架("下架", 0)
}
